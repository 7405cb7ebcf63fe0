/*
 * Opens the wallpaper category screen for a tapped row, passing the row item's key as the category
 * id and its extra as the name.
 */
package com.dorriLia.phone7plus;

import android.content.Intent;
import android.view.View;

import com.dorriLia.phone7plus.utils.AdUtils;

class WallpaperItemClickListener implements View.OnClickListener {
	
	final WallpaperActivityOnline activity;
	
	WallpaperItemClickListener(WallpaperActivityOnline activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		OnlineWallpaperViewHolder holder = (OnlineWallpaperViewHolder)v.getTag();
	      if (holder != null) {
	        String catId = holder.item.key;
	        // Rows with no holder tag or a null key start nothing and send no statistic.
	        if (catId != null) {
	          Intent intent = new Intent();
	          intent.setClass(activity, WallpaperFallActivity.class);
	          intent.putExtra(WallpaperFallActivity.EXTRA_CAT_ID, catId);
	          intent.putExtra(WallpaperFallActivity.EXTRA_CAT_NAME, holder.item.extra);
	          AdUtils.sendStatistic("WALLPAPER_LIST");
	          activity.startActivity(intent);
	        }
	      }
	}
}
