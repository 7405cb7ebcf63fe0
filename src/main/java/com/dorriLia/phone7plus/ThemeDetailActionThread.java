package com.dorriLia.phone7plus;

/**
 * Calls sendRequest off the calling thread, with the name and flag fixed at construction.
 */
class ThemeDetailActionThread extends Thread {
	
	final String themeName;
	final boolean liked;
	final ThemeDetailActivity activity;
	
	ThemeDetailActionThread(ThemeDetailActivity activity, String themeName, boolean liked) {
		this.activity = activity;
		this.themeName = themeName;
		this.liked = liked;
	}
	
	@Override
	public void run() {
		activity.sendRequest(activity, themeName, liked);
	}
}
