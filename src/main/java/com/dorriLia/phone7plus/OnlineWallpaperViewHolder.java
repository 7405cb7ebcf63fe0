/*
 * Keeps one category row's image, name and amount views and the TextEntry it shows, stored as the
 * row view's tag for reuse.
 */
package com.dorriLia.phone7plus;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.TextEntry;

class OnlineWallpaperViewHolder {
	ImageView image;
	TextView name;
	TextView amount;
	TextEntry item;

	final WallpaperActivityOnline activity;

	OnlineWallpaperViewHolder(WallpaperActivityOnline activity) {
		this.activity = activity;
	}

}
