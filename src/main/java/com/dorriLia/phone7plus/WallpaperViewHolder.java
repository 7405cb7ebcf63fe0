/*
 * Caches a wallpaper row's image and title views plus the ad it shows, which the ad click listener
 * reads.
 */
package com.dorriLia.phone7plus;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.InMobiAd;

class WallpaperViewHolder {
	
	final WallpaperActivityOnline activity;
	
	WallpaperViewHolder(WallpaperActivityOnline activity) {
		this.activity = activity;
	}
	
	public ImageView image;
	public TextView title;
	public InMobiAd ad;
}
