/*
 * Opens the theme detail screen for the cell tapped in the local grid, passing its theme id under
 * the activity's themeIdKey.
 */
package com.dorriLia.phone7plus;

import android.content.Intent;
import android.view.View;

import com.dorriLia.phone7plus.utils.AdUtils;

class ThemeLocalItemClickListener implements View.OnClickListener {
	
	final ThemeLocalDownloadActivity activity;
	
	ThemeLocalItemClickListener(ThemeLocalDownloadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ThemeLocalViewHolder holder = (ThemeLocalViewHolder) v.getTag();
		// Views without a holder tag, such as the filler cell, are ignored; the statistic is sent
		// before the activity starts.
		if (holder != null) {
			Intent intent = new Intent(activity, ThemeDetailActivity.class);
			intent.putExtra(activity.themeIdKey, holder.theme.themeId);
			AdUtils
					.sendStatistic("THEME_DETAIL");
			activity.startActivity(intent);
		}
	}
}
