/*
 * Handles taps on wallpaper ad rows by reporting the holder's ad, sending a statistic and opening
 * its landing page with a view intent.
 */
package com.dorriLia.phone7plus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorriLia.phone7plus.data.InmobiAdHelper;
import com.dorriLia.phone7plus.utils.AdUtils;

class WallpaperAdClickListener implements View.OnClickListener {
	
	final WallpaperActivityOnline activity;
	
	WallpaperAdClickListener(WallpaperActivityOnline activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		WallpaperViewHolder adHolder = (WallpaperViewHolder) v.getTag();
		// A view with no holder, or a holder with no ad, is ignored.
		if (adHolder != null && adHolder.ad != null) {
			InmobiAdHelper.reportAsync(activity.userAgent, adHolder.ad, 8);
			AdUtils.sendStatistic("AD_WALLPAPER_BANNER");
			Uri uri = Uri.parse(adHolder.ad.landingPage);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
			// The list is refreshed after the landing page is started.
			activity.adapter.notifyDataSetChanged();
		}
	}
}
