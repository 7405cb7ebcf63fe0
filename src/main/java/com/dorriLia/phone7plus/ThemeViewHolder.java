/*
 * Caches one theme row's views and the Theme it currently shows, reset by the adapter on each
 * bind.
 */
package com.dorriLia.phone7plus;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.Theme;

class ThemeViewHolder {
	
	final ThemeActivity activity;
	
	ThemeViewHolder(ThemeActivity activity) {
		this.activity = activity;
	}
	
	public ImageView thumbnail;
	public TextView title;
	public TextView heartCount;
	public TextView downloadCount;
	public Theme theme; 
}
