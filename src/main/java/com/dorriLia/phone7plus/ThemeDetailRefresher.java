/*
 * Runnable that calls the detail activity's loadGallery on whatever thread runs it.
 */
package com.dorriLia.phone7plus;

class ThemeDetailRefresher implements Runnable {
	
	final ThemeDetailActivity activity;
	
	ThemeDetailRefresher(ThemeDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.loadGallery();
	}
}
