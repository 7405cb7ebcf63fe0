package com.dorriLia.phone7plus;

/**
 * Runs downloadTheme off the calling thread, once per start.
 */
class ThemeDetailLoadThread extends Thread {
	
	final ThemeDetailActivity activity;
	
	ThemeDetailLoadThread(ThemeDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.downloadTheme();
	}
}
