/*
 * Opens the wallpaper preview screen for a tapped view whose tag is the picture id, sending a
 * statistic first.
 */
package com.dorriLia.phone7plus;

import android.content.Intent;
import android.view.View;

import com.dorriLia.phone7plus.utils.AdUtils;

class WallpaperPreviewClickListener implements View.OnClickListener {
	
	final WallpaperActivity activity;
	
	WallpaperPreviewClickListener(WallpaperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String id = (String)v.getTag();
	      // Views with no tag are ignored; the id reaches the preview through EXTRA_PIC_ID.
	      if (id != null) {
	        AdUtils.sendStatistic("WALLPAPER_PREVIEW");
	        Intent intent = new Intent();
	        intent.setClass(activity, WallpaperPreviewActivity.class);
	        intent.putExtra(WallpaperPreviewActivity.EXTRA_PIC_ID, id);
	        activity.startActivity(intent);
	      }
	}
}
