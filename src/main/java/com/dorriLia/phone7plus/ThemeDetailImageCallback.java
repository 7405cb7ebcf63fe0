/*
 * Draws each loaded bitmap into the single ImageView given at construction, whatever url it was
 * loaded for.
 */
package com.dorriLia.phone7plus;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThemeDetailImageCallback implements ImageLoadCallback {
	
	final ThemeDetailActivity activity;
	final ImageView imageView;
	
	ThemeDetailImageCallback(ThemeDetailActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		// A null bitmap leaves the view's current image in place.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onLoadStarted() {
	}

	@Override
	public ImageLoadRequest getLoadRequest() {
		// No load request is supplied.
		return null;
	}
}
