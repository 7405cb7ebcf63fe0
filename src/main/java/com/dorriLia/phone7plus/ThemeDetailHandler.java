/*
 * Turns numbered messages from background work into changes on the theme detail screen, running on
 * the looper of the thread that constructs it.
 */
package com.dorriLia.phone7plus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorriLia.phone7plus.utils.PrefUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

class ThemeDetailHandler extends Handler {
	
	final ThemeDetailActivity activity;
	
	ThemeDetailHandler(ThemeDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// What 1 ends a download, then reloads and applies the theme in that order; 3 stores true
		// under the theme id plus "|like", swaps the heart image and sets canLike; 5 shows a
		// failure toast; any other code does nothing.
		switch (msg.what) {
		case 1 :
			activity.onDownloadFinished();
			activity.reloadTheme();
			activity.applyTheme();
			break;
		case 3 :
			PrefUtils.putBoolean(activity, activity.theme.themeId + "|like", true);
			activity.likeButton.setImageResource(R.drawable.heart_blue_2);
			Toast.makeText(activity, R.string.like_success, Toast.LENGTH_SHORT).show();
			activity.canLike = true;
			break;
		case 5 :
			Toast.makeText(activity, "Download failed!", Toast.LENGTH_LONG).show();
			break;
		}
	}
}
