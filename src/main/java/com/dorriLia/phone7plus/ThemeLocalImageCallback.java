/*
 * Draws a loaded bitmap into whichever ImageView themeMap holds for its url at the moment the load
 * finishes.
 */
package com.dorriLia.phone7plus;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThemeLocalImageCallback implements ImageLoadCallback {
	
	final ThemeLocalDownloadActivity activity;
	
	ThemeLocalImageCallback(ThemeLocalDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		// A null bitmap, or a url no longer in themeMap because its view was recycled, is ignored.
		if (bitmap != null) {
			ImageView view = (ImageView) activity.themeMap.get(url);
			if (view != null) {
				view.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onLoadStarted() {
	}

	@Override
	public ImageLoadRequest getLoadRequest() {
		return null;
	}
}
