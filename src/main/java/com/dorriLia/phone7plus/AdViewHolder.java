/*
 * Holds the image and title views of an ad row so a recycled row skips looking them up again.
 */
package com.dorriLia.phone7plus;

import android.widget.ImageView;
import android.widget.TextView;

class AdViewHolder {
	
	final ThemeActivity activity;
	
	AdViewHolder(ThemeActivity activity) {
		this.activity = activity;
	}
	
	public ImageView image;
	public TextView title;
}
