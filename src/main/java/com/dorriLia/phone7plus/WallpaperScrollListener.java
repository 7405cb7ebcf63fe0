/*
 * Asks the activity to reload once scrolling stops with the last row visible, that is, at the end
 * of the list.
 */
package com.dorriLia.phone7plus;

import android.widget.AbsListView;

class WallpaperScrollListener implements AbsListView.OnScrollListener {
	
	final WallpaperActivityOnline activity;
	
	WallpaperScrollListener(WallpaperActivityOnline activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			activity.reload();
		}
	}

	/**
	 * Scroll positions are not tracked; only the idle state matters.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
