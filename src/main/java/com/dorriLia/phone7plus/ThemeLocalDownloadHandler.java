/*
 * Closes the local themes screen when a message arrives whose what equals the activity's
 * requestCode; other messages are ignored.
 */
package com.dorriLia.phone7plus;

import android.os.Handler;
import android.os.Message;

class ThemeLocalDownloadHandler extends Handler {
	
	final ThemeLocalDownloadActivity activity;
	
	ThemeLocalDownloadHandler(ThemeLocalDownloadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if (msg.what == activity.requestCode) {
			activity.finish();
		}
	}
}
