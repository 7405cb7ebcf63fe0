/*
 * Holds the three image views of an odd waterfall row, kept as the row's tag for reuse.
 */
package com.dorriLia.phone7plus;

import android.widget.ImageView;

class WaterfallOddRowHolder {
	ImageView firstImage;
	ImageView secondImage;
	ImageView thirdImage;
	final WaterfallWallpaperAdapter adapter;

	WaterfallOddRowHolder(WaterfallWallpaperAdapter adapter) {
		this.adapter = adapter;
	}
}
