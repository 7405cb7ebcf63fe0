/*
 * Thread that runs the detail activity's downloadTheme away from the thread that starts it.
 */
package com.dorriLia.phone7plus;

class ThemeDownloadThread extends Thread {
	
	final ThemeDetailActivity activity;
	
	ThemeDownloadThread(ThemeDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.downloadTheme();
	}
}
