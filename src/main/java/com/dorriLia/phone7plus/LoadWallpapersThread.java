/*
 * Runs the activity's fetchWallpapers off the UI thread, so that fetch must not touch views
 * directly.
 */
package com.dorriLia.phone7plus;

import android.content.Context;

class LoadWallpapersThread extends Thread {
	final WallpaperFallActivity activity;
	final Context context;

	LoadWallpapersThread(WallpaperFallActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void run() {
		activity.fetchWallpapers(context);
	}
}
