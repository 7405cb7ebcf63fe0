/*
 * Delivers downloaded thumbnails to the waterfall list. The activity's cache maps each url to the
 * ImageView that asked for it, and the bitmap is drawn only if that view's KeyValue tag still
 * names the same url, so a recycled row never shows another item's image.
 */
package com.dorriLia.phone7plus;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.dorriLia.phone7plus.data.KeyValue;

class FallImageLoadCallback implements ImageLoadCallback {
	final WallpaperFallActivity activity;

	FallImageLoadCallback(WallpaperFallActivity activity) {
		this.activity = activity;
	}

	@Override
	public ImageLoadRequest getLoadRequest() {
		return null;
	}

	@Override
	public void onLoadStarted() {
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		if (bitmap != null) {
			ImageView imageView = (ImageView) activity.cache.get(url);
			if (imageView != null) {
				KeyValue current = (KeyValue) imageView.getTag();
				if (current.value.equals(url)) {
					imageView.setImageBitmap(bitmap);
				}
			} else {
				Log.e("ImageView", "imageView=null||uri=>" + url);
			}
		}
	}
}
