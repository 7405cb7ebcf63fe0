/*
 * Applies load results to the online wallpaper list on the handler's thread: message 4 refreshes
 * the list and 5 shows the error state.
 */
package com.dorriLia.phone7plus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WallpaperOnlineHandler extends Handler {
	
	final WallpaperActivityOnline activity;
	
	WallpaperOnlineHandler(WallpaperActivityOnline activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 4 :
			if (activity.loadingBar != null && activity.loaded) {
				activity.loadingBar.setVisibility(View.INVISIBLE);
				// The adapter is attached only while page equals 2; other pages just notify it.
				if (activity.page == 2) {
					activity.listView.setAdapter(activity.adapter);
				}
			}
			if (!activity.loading) {
				activity.errorImage.setVisibility(View.INVISIBLE);
			}
			activity.adapter.notifyDataSetChanged();
			// The refresh indicator is completed for both messages.
			activity.refreshView.onRefreshComplete();
			break;
		case 5 :
			activity.refreshView.onRefreshComplete();
			// The error image replaces the loading bar only if the bar was still visible.
			if (activity.loadingBar != null && activity.loadingBar.getVisibility() == View.VISIBLE) {
				activity.loadingBar.setVisibility(View.INVISIBLE);
				activity.errorImage.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
