/*
 * Holds the two image views of an even waterfall row, kept as the row's tag.
 */
package com.dorriLia.phone7plus;

import android.widget.ImageView;

class WaterfallEvenRowHolder {
	ImageView firstImage;
	ImageView secondImage;
	final WaterfallWallpaperAdapter adapter;

	WaterfallEvenRowHolder(WaterfallWallpaperAdapter adapter) {
		this.adapter = adapter;
	}
}
