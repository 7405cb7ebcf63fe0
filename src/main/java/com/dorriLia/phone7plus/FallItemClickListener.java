/*
 * Opens the preview for a tapped waterfall image, reading the KeyValue that the adapter stored as
 * the view's tag.
 */
package com.dorriLia.phone7plus;

import android.content.Intent;
import android.view.View;

import com.dorriLia.phone7plus.data.KeyValue;
import com.dorriLia.phone7plus.utils.AdUtils;

class FallItemClickListener implements View.OnClickListener {
	final WallpaperFallActivity activity;

	FallItemClickListener(WallpaperFallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		KeyValue item = (KeyValue) v.getTag();
		String thumbUrl = item.note;
		String fullUrl = item.key;

		// Items without a note open nothing; otherwise a statistic is sent, and note, value and
		// key go to the preview as picture id, small url and full url.
		if (thumbUrl != null) {

			AdUtils.sendStatistic("WALLPAPER_PREVIEW");

			Intent intent = new Intent();
			intent.setClass(activity, WallpaperPreviewActivity.class);
			intent.putExtra(WallpaperPreviewActivity.EXTRA_PIC_ID,
					thumbUrl);
			intent.putExtra(WallpaperPreviewActivity.EXTRA_SMALL_PIC_URL,
					item.value);
			intent.putExtra(WallpaperPreviewActivity.EXTRA_PIC_URL,
					fullUrl);
			activity.startActivity(intent);
		}
	}
}
