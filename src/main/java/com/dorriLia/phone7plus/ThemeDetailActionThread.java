package com.dorriLia.phone7plus;

/**
 * Calls sendRequest off the calling thread, with the theme id and flag fixed at construction.
 */
class ThemeDetailActionThread extends Thread {
	
	final String themeId;
	final boolean liked;
	final ThemeDetailActivity activity;
	
	ThemeDetailActionThread(ThemeDetailActivity activity, String themeId, boolean liked) {
		this.activity = activity;
		this.themeId = themeId;
		this.liked = liked;
	}
	
	@Override
	public void run() {
		activity.sendRequest(activity, themeId, liked);
	}
}
