/*
 * Receives image results for the wallpaper preview screen and asks for bitmaps sized to the
 * screen's width and height.
 */
package com.dorriLia.phone7plus;

import android.graphics.Bitmap;
import android.view.View;

import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

class PreviewImageLoadCallback implements ImageLoadCallback {
	final WallpaperPreviewActivity activity;

	PreviewImageLoadCallback(WallpaperPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public ImageLoadRequest getLoadRequest() {
		return new ImageLoadRequest(ScreenUtils.getScreenWidth(),
				ScreenUtils.getScreenHeight());
	}

	@Override
	public void onLoadStarted() {
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		// Only the url matching picUrl ends loading: it hides the spinner, marks the bitmap loaded
		// and relabels the set button. Any non-null bitmap, from whatever url, still replaces the
		// preview.
		if (activity.loadingBar != null && url.equals(activity.picUrl)) {
			activity.loadingBar.setVisibility(View.INVISIBLE);
			activity.bitmapLoaded = true;
			activity.setButton.setText(activity.getResources().getString(R.string.use));
		}

		if (bitmap != null) {
			activity.bitmap = bitmap;
			activity.preview.setImageBitmap(bitmap);
		}
	}
}
