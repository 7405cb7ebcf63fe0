/*
 * Builds the online wallpaper category list, where each row shows a category's image, name and
 * amount from activity.categories and clicks go to the activity's clickListener. When the activity
 * holds a wallpaper ad and the ad rule allows it, getCount, getItemViewType and getView all test
 * the same condition. The ad row then uses its own layout and holder, and every later category
 * index moves down by one. Images load through the activity's shared loader and loadCallback after
 * each url is mapped to its ImageView in activity.cache, so the callback can find the view a
 * bitmap belongs to.
 */
package com.dorriLia.phone7plus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.TextEntry;
import com.dorriLia.phone7plus.data.AdLoader;
import com.viplauncher.launcheros10.iphone7plus.R;

/**
 * List adapter for wallpaper categories that can insert one ad row at AdLoader.ruleCache.getWallpaperLocation().
 */
class OnlineWallpaperAdapter extends BaseAdapter {
	final WallpaperActivityOnline activity;

	OnlineWallpaperAdapter(WallpaperActivityOnline activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The ad row counts only when there is a wallpaper ad, ads are enabled and the list is
		// longer than the ad position. For example, 10 categories with ad position 3 give 11 rows.
		if (activity.wallpaperAd != null && AdLoader.ruleCache.isWallpaper()
				&& activity.categories.size() > 0
				&& activity.categories.size() > AdLoader.ruleCache.getWallpaperLocation()) {
			return activity.categories.size() + 1;
		} else {
			return activity.categories.size();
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
		// Two types keep recycled ad rows and category rows apart, so a converted view carries the
		// holder type that getView expects.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (activity.wallpaperAd != null && AdLoader.ruleCache.isWallpaper()
				&& position == AdLoader.ruleCache.getWallpaperLocation()) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OnlineWallpaperViewHolder holder = null;
		WallpaperViewHolder adHolder = null;
		// A fresh view is inflated with the layout for its row kind, and the child views it finds
		// are kept in a holder set as the view's tag.
		if (convertView == null) {
			if (activity.wallpaperAd != null && AdLoader.ruleCache.isWallpaper()
					&& position == AdLoader.ruleCache.getWallpaperLocation()) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_ad_view, null);
				adHolder = new WallpaperViewHolder(activity);
				adHolder.image = (ImageView) convertView
						.findViewById(R.id.image_ad_item_main);
				adHolder.title = (TextView) convertView
						.findViewById(R.id.txt_ad_item_name);
				convertView.setTag(adHolder);
			} else {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_wall_paper_list, null);
				holder = new OnlineWallpaperViewHolder(activity);
				holder.image = (ImageView) convertView.findViewById(R.id.img_main);
				holder.name = (TextView) convertView.findViewById(R.id.txt_cat_name);
				holder.amount = (TextView) convertView.findViewById(R.id.txt_cat_amount);
				convertView.setTag(holder);
			}
		} else {
			// Reuse relies on the list handing back a view of the same type, so the tag is cast
			// without checking.
			if ((activity.wallpaperAd != null && AdLoader.ruleCache.isWallpaper() && position == AdLoader.ruleCache
					.getWallpaperLocation())) {
				adHolder = (WallpaperViewHolder) convertView.getTag();
			} else {
				holder = (OnlineWallpaperViewHolder) convertView.getTag();
			}
		}

		if (activity.wallpaperAd != null && AdLoader.ruleCache.isWallpaper()
				&& position == AdLoader.ruleCache.getWallpaperLocation()) {
			// The placeholder is set before loading so a reused view does not show its previous
			// image while the screenshot downloads. Clicks on the ad row go to backClickListener.
			adHolder.image.setImageResource(R.drawable.loading_img);
			adHolder.ad = activity.wallpaperAd;
			adHolder.image.setTag(activity.wallpaperAd.screenshotsUrl);
			adHolder.title.setText(activity.wallpaperAd.description);

			if (activity.wallpaperAd != null && AdLoader.ruleCache.isWallpaper()) {
				// The loader is created on first use, kept on the activity and reused for every
				// later row.
				if (activity.loader == null) {
					activity.loader = new WallpaperImageLoader();
				}

				activity.cache.put(activity.wallpaperAd.screenshotsUrl, adHolder.image);
				activity.loader
						.loadImage(activity.wallpaperAd.screenshotsUrl, activity.loadCallback);
			}
			convertView.setOnClickListener(activity.backClickListener);
		} else {
			holder.image.setImageResource(R.drawable.loading_img);
			TextEntry item = null;
			// positions after the ad slot are shifted by one
			if (activity.wallpaperAd != null && AdLoader.ruleCache.isWallpaper()
					&& position > AdLoader.ruleCache.getWallpaperLocation()) {
				// With ad position 3, row 3 is the ad and row 4 shows categories[3].
				item = (TextEntry) activity.categories.get(position - 1);
			} else {
				item = (TextEntry) activity.categories.get(position);
			}

			holder.item = item;
			holder.image.setTag(item.value);
			holder.name.setText(item.extra);
			holder.amount.setText(item.label);
			
			if (holder.item.value != null) {
				if (activity.loader == null) {
					activity.loader = new WallpaperImageLoader();
				}
				activity.cache.put(item.value, holder.image);
				activity.loader.loadImage(item.value, activity.loadCallback);
			}

			convertView.setOnClickListener(activity.clickListener);

		}

		return convertView;
	}
}
