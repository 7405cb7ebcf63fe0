/*
 * Runs on the thread whose looper it was created with and applies load results to the waterfall
 * activity's views, chosen by the message's what code.
 */
package com.dorriLia.phone7plus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FallRefreshHandler extends Handler {
	final WallpaperFallActivity activity;

	FallRefreshHandler(WallpaperFallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Load finished, or an empty page: hide the spinner and error image, redraw the list and
		// end the pull-to-refresh.
		case 8:
		case 4:
			if (activity.loadingBar != null) {
				activity.loadingBar.setVisibility(View.INVISIBLE);
			}
			activity.errorImage.setVisibility(View.INVISIBLE);
			activity.adapter.notifyDataSetChanged();
			activity.refreshView.onRefreshComplete();
			break;
		// Ends the pull-to-refresh. The error image replaces the spinner only when the spinner was
		// still showing, so when the spinner is already hidden the current list stays as it is.
		case 10:
			activity.refreshView.onRefreshComplete();
			if ((activity.loadingBar != null && activity.loadingBar
					.getVisibility() == View.VISIBLE)) {
				activity.loadingBar.setVisibility(View.INVISIBLE);
				activity.errorImage.setVisibility(View.VISIBLE);
			}

		}
	}
}
