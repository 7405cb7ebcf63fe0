/*
 * Receives loaded wallpaper bitmaps and draws each into the view cached for its url, but only
 * while that view's tag still equals the url, so a view reused for another row keeps its new
 * image.
 */
package com.dorriLia.phone7plus;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.dorriLia.phone7plus.data.InmobiAdHelper;

class WallpaperImageCallback implements ImageLoadCallback {
	
	final WallpaperActivityOnline activity;
	
	WallpaperImageCallback(WallpaperActivityOnline activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		if (bitmap != null) {
			ImageView view = (ImageView) activity.cache.get(url);
			if (view != null) {
				String key = (String) view.getTag();
				// Cached views are expected to carry a non-null String tag, as the comparison
				// reads it directly.
				if (key.equals(url)) {
					view.setImageBitmap(bitmap);
					// report the ad impression only once, when its image is shown
					if (!activity.paused
							&& activity.wallpaperAd != null 
							&& key.equals(activity.wallpaperAd.screenshotsUrl)) {
						InmobiAdHelper.reportAsync(activity.userAgent, activity.wallpaperAd, 18);
						Log.e("InmobiHelper", key + "||" + activity.wallpaperAd.landingPage);
						// Setting paused is what stops later loads of the same ad image from
						// reporting again.
						activity.paused = true;
					}
				}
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
