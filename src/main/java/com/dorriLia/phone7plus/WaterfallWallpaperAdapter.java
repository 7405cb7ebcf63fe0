/*
 * Lays activity.wallpapers out as a waterfall list whose even rows hold two images and odd rows
 * three, so each row pair covers five items. getCount turns the item total into rows, and
 * getItemViewType splits rows by parity. getView then picks the matching layout and holder and
 * maps each row and slot to a list index. Each shown slot is tagged with its KeyValue, mapped by
 * url to its ImageView in activity.cache and loaded through the activity's loader and
 * loadCallback; clicks go to the activity's clickListener, which reads that same tag.
 */
package com.dorriLia.phone7plus;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorriLia.phone7plus.data.KeyValue;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.Collections;

class WaterfallWallpaperAdapter extends BaseAdapter {
	final WallpaperFallActivity activity;

	WaterfallWallpaperAdapter(WallpaperFallActivity activity) {
		this.activity = activity;
	}

	// rows alternate between two and three images, five images per row pair
	@Override
	public int getCount() {
		Log.e("mWallpaperList", "size()++++++=" + activity.wallpapers.size());
		if (activity.wallpapers == null || activity.wallpapers.size() == 0) {
			return 0;
		} else if (activity.wallpapers.size() == 1) {
			return 1;
		} else {
			// Each full pair before the last item gives two rows, and the items left over need one
			// more row if fewer than three remain, else two. For 7 items, 6/5*2 = 2 rows and 7-5 =
			// 2 items are left, so 3 rows; for 9 items 4 are left, giving 4 rows.
			int result = (activity.wallpapers.size() - 1) / 5 * 2;
			if (activity.wallpapers.size()
					- (activity.wallpapers.size() - 1) / 5 * 5 < 3) {
				result += 1;
			} else {
				result += 2;
			}

			return result;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Parity matches the layout choice in getView, so the list recycles a two-image row only
		// into even positions and a three-image row only into odd ones.
		return position % 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WaterfallEvenRowHolder evenHolder = null;
		WaterfallOddRowHolder oddHolder = null;
		if (convertView == null) {
			if (position == 0 || (position % 2 == 0)) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_wall_paper_fall_1, null);
				evenHolder = new WaterfallEvenRowHolder(this);
				evenHolder.firstImage = (ImageView) convertView
						.findViewById(R.id.img_main_1);
				evenHolder.secondImage = (ImageView) convertView
						.findViewById(R.id.img_main_2);
				convertView.setTag(evenHolder);
			} else {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_wall_paper_fall_2, null);
				oddHolder = new WaterfallOddRowHolder(this);
				oddHolder.firstImage = (ImageView) convertView
						.findViewById(R.id.img_main_1);
				oddHolder.secondImage = (ImageView) convertView
						.findViewById(R.id.img_main_2);
				oddHolder.thirdImage = (ImageView) convertView
						.findViewById(R.id.img_main_3);
				convertView.setTag(oddHolder);
			}
		} else {
			if ((position == 0 || (position % 2 == 0))) {
				evenHolder = (WaterfallEvenRowHolder) convertView.getTag();
			} else {
				oddHolder = (WaterfallOddRowHolder) convertView.getTag();
			}
		}

		// Created lazily when the first row is drawn and kept on the activity for later rows.
		if (activity.loader == null) {
			activity.loader = new WallpaperImageLoader();
		}

		if (position == 0 || (position % 2 == 0)) {
			// Even row p shows items (p+1)/2*5 and +1, so row 2 shows 5 and 6. Each index is
			// checked against the list size, and slots past the end are cleared.
			if ((position + 1) / 2 * 5 + 0 < activity.wallpapers.size()) {
				KeyValue item = (KeyValue) activity.wallpapers
						.get((position + 1) / 2 * 5 + 0);
				// Tagging the view with its item lets the load callback drop a bitmap whose url no
				// longer matches, and lets the click listener find the item.
				evenHolder.firstImage.setTag(item);
				evenHolder.firstImage.setImageResource(R.drawable.loading_img);
				if (item != null) {
					activity.cache.put(item.value, evenHolder.firstImage);
					activity.loader.loadImage(item.value, activity.loadCallback);
					evenHolder.firstImage.setOnClickListener(activity.clickListener);
				}
			}

			if ((position + 1) / 2 * 5 + 1 < activity.wallpapers.size()) {
				KeyValue item = (KeyValue) activity.wallpapers
						.get((position + 1) / 2 * 5 + 1);
				evenHolder.secondImage.setTag(item);
				evenHolder.secondImage.setImageResource(R.drawable.loading_img);
				if (item != null) {
					activity.cache.put(item.value, evenHolder.secondImage);
					activity.loader.loadImage(item.value, activity.loadCallback);
					evenHolder.secondImage.setOnClickListener(activity.clickListener);
				}
			} else {
				// A slot past the end is cleared as a new row has it: the placeholder, no click
				// and no pending image.
				evenHolder.secondImage.setImageResource(R.drawable.loading_img);
				evenHolder.secondImage.setOnClickListener(null);
				// removeAll on the values view drops every url mapped to this ImageView, not just
				// one key, because the old url is not known here.
				activity.cache.values().removeAll(Collections.singleton(evenHolder.secondImage));
			}
		} else {

			// Odd row p starts at p/2*5+2, after the even row's two items: row 1 shows 2, 3 and 4,
			// and row 3 shows 7, 8 and 9.
			if (position / 2 * 5 + 2 < activity.wallpapers.size()) {
				KeyValue item = (KeyValue) activity.wallpapers
						.get(position / 2 * 5 + 2);
				oddHolder.firstImage.setTag(item);
				oddHolder.firstImage.setImageResource(R.drawable.loading_img);
				if (item != null) {
					activity.cache.put(item.value, oddHolder.firstImage);
					activity.loader.loadImage(item.value, activity.loadCallback);
					oddHolder.firstImage.setOnClickListener(activity.clickListener);
				}
			}

			if (position / 2 * 5 + 3 < activity.wallpapers.size()) {
				KeyValue item = (KeyValue) activity.wallpapers
						.get(position / 2 * 5 + 3);
				oddHolder.secondImage.setTag(item);
				oddHolder.secondImage.setImageResource(R.drawable.loading_img);
				if (item != null) {
					activity.cache.put(item.value, oddHolder.secondImage);
					activity.loader.loadImage(item.value, activity.loadCallback);
					oddHolder.secondImage.setOnClickListener(activity.clickListener);
				}
			} else {
				// The same clearing as in the even row covers a last odd row with only one or two
				// items; for example, 8 items leave row 3 with item 7 only.
				oddHolder.secondImage.setImageResource(R.drawable.loading_img);
				oddHolder.secondImage.setOnClickListener(null);
				activity.cache.values().removeAll(Collections.singleton(oddHolder.secondImage));
			}

			if (position / 2 * 5 + 4 < activity.wallpapers.size()) {
				KeyValue item = (KeyValue) activity.wallpapers
						.get(position / 2 * 5 + 4);
				oddHolder.thirdImage.setTag(item);
				oddHolder.thirdImage.setImageResource(R.drawable.loading_img);
				if (item != null) {
					activity.cache.put(item.value, oddHolder.thirdImage);
					activity.loader.loadImage(item.value, activity.loadCallback);
					oddHolder.thirdImage.setOnClickListener(activity.clickListener);
				}
			} else {
				oddHolder.thirdImage.setImageResource(R.drawable.loading_img);
				oddHolder.thirdImage.setOnClickListener(null);
				activity.cache.values().removeAll(Collections.singleton(oddHolder.thirdImage));
			}

		}
		return convertView;
	}
}
