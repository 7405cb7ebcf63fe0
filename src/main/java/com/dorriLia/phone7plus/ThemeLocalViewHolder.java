package com.dorriLia.phone7plus;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorriLia.phone7plus.data.Theme;

/**
 * Caches a local grid cell's views and the Theme it shows; the item click listener reads theme
 * from the tag.
 */
class ThemeLocalViewHolder {
	
	final ThemeLocalDownloadActivity activity;
	
	ThemeLocalViewHolder(ThemeLocalDownloadActivity activity) {
		this.activity = activity;
	}
	
	public ImageView image;
	public Theme theme; 
	public RelativeLayout buttonLayout;
	public RelativeLayout imageLayout;
	/**
	 * useButtonLayout and usingButtonLayout are shown one at a time by the adapter.
	 */
	public RelativeLayout useButtonLayout;
	public RelativeLayout usingButtonLayout;
}
