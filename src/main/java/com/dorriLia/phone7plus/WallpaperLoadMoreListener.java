/*
 * On a pull-to-refresh, resets paging to page 1 and starts loading again through the activity.
 */
package com.dorriLia.phone7plus;

import com.dorriLia.phone7plus.widget.RefreshListener;

class WallpaperLoadMoreListener implements RefreshListener {
	final WallpaperActivityOnline activity;
	
	WallpaperLoadMoreListener(WallpaperActivityOnline activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh()
	{
		activity.page = 1;
		activity.startLoading(activity);
	}
}
