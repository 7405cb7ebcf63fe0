/*
 * Calls the waterfall activity's reload when scrolling stops with the last row in view.
 */
package com.dorriLia.phone7plus;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final WallpaperFallActivity activity;

	LoadMoreScrollListener(WallpaperFallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// State 0 is the idle scroll state, so reload runs once per stop rather than on every
		// frame of a fling.
		if (scrollState == 0
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			activity.reload();
		}
	}
}
