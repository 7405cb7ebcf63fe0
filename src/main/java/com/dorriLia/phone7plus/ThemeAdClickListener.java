package com.dorriLia.phone7plus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorriLia.phone7plus.data.InmobiAdHelper;
import com.dorriLia.phone7plus.utils.AdUtils;

class ThemeAdClickListener implements View.OnClickListener {
	
	final ThemeActivity activity;
	
	ThemeAdClickListener(ThemeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Acts only on views tagged with an AdViewHolder. The statistic is sent before the ad
		// check, so it is counted even when themeAd is null.
		AdViewHolder adHolder = (AdViewHolder) v.getTag();
		if (adHolder != null) {
			
			AdUtils.sendStatistic("AD_THEME_BANNER");
			if (activity.themeAd != null) {
				InmobiAdHelper.reportAsync(activity.userAgent, activity.themeAd, 8);
				Uri uri = Uri.parse(activity.themeAd.landingPage);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
				activity.adapter.notifyDataSetChanged();
			}			
		}
	}
}
