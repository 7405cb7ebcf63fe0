/*
 * On pull-to-refresh, resets the activity to page 1 before starting the load again.
 */
package com.dorriLia.phone7plus;

import com.dorriLia.phone7plus.widget.RefreshListener;

class ReloadCallback implements RefreshListener {
	final WallpaperFallActivity activity;

	ReloadCallback(WallpaperFallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.page = 1;
		activity.startLoading(activity);
	}
}
