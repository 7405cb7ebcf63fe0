/*
 * Thread that runs fetchWallpapers with the given context, away from the thread that starts it.
 */
package com.dorriLia.phone7plus;

import android.content.Context;

class WallpaperLoadThread extends Thread {
	
	final Context context;
	final WallpaperActivityOnline activity;
	
	WallpaperLoadThread(WallpaperActivityOnline activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public void run() {
		activity.fetchWallpapers(context);
	}
}
