/*
 * Feeds the online theme list, mixing theme rows with at most one ad row. The ad row exists only
 * while themeAd is non-null and the rule cache enables theme ads, and it sits at getThemeLocation;
 * theme rows after it read the themes list one index back. A thumbnail comes from a local preview
 * uri when one is set, otherwise from the shared image loader, with themeMap recording which
 * ImageView waits on each url.
 */
package com.dorriLia.phone7plus;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.AdLoader;
import com.dorriLia.phone7plus.data.Theme;
import com.viplauncher.launcheros10.iphone7plus.R;

class ThemeListAdapter extends BaseAdapter {
	
	final ThemeActivity activity;
	
	ThemeListAdapter(ThemeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// one extra row for the ad slot when it falls inside the list
		if (activity.themeAd != null && AdLoader.ruleCache.isTheme() 
				&& activity.themes.size() > 0 
				&& activity.themes.size() > AdLoader.ruleCache.getThemeLocation())
			return activity.themes.size() + 1;
		// Reached with no ad, with ad rules off, with an empty list or with a location not below
		// the size: 3 themes with location 3 give 3 rows, while 10 themes with location 3 give 11.
		return activity.themes.size();
	}

	@Override
	public Object getItem(int position) {
		// getView reads the themes list itself, so no item is exposed here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Theme rows are type 0 and the ad row type 1, so the list hands each row only a recycled
		// view of its own layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (activity.themeAd != null && AdLoader.ruleCache.isTheme() 
				&& position == AdLoader.ruleCache.getThemeLocation())
			return 1;
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeViewHolder holder = null;
		AdViewHolder adHolder = null;
		if (convertView == null) {
			if (activity.themeAd != null && AdLoader.ruleCache.isTheme() 
					&& position == AdLoader.ruleCache.getThemeLocation()) {
				convertView = activity.inflater.inflate(R.layout.item_ad_view, null);
				adHolder = new AdViewHolder(activity);
				adHolder.image = (ImageView) convertView.findViewById(R.id.image_ad_item_main);
				adHolder.title = (TextView) convertView.findViewById(R.id.txt_ad_item_name);
				convertView.setTag(adHolder);
			} else {
				convertView = activity.inflater.inflate(R.layout.theme_list_item, null);
				holder = new ThemeViewHolder(activity);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.pic);
				holder.heartCount = (TextView) convertView.findViewById(R.id.txt_theme_item_heart);
				holder.downloadCount = (TextView) convertView.findViewById(R.id.txt_theme_item_download);
				convertView.setTag(holder);
			}
		} else {
			// A recycled view is cast to the holder for this position's type, which holds because
			// getItemViewType keeps layouts apart.
			if (activity.themeAd != null && AdLoader.ruleCache.isTheme() 
					&& position == AdLoader.ruleCache.getThemeLocation())
				adHolder = (AdViewHolder) convertView.getTag();
			else 
				holder = (ThemeViewHolder) convertView.getTag();
		}
		if (activity.themeAd != null && AdLoader.ruleCache.isTheme() 
				&& position == AdLoader.ruleCache.getThemeLocation()) {
			adHolder.image.setImageResource(R.drawable.loading_img);
			// The image tag records the screenshot url this view now expects.
			adHolder.image.setTag(activity.themeAd.screenshotsUrl);
			adHolder.title.setText(activity.themeAd.description);
			if (activity.themeAd != null && AdLoader.ruleCache.isTheme()) {
				if (activity.imageLoader == null)
					activity.imageLoader = new WallpaperImageLoader();
				// Records which view waits on this url before the load starts.
				activity.themeMap.put(activity.themeAd.screenshotsUrl, adHolder.image);
				activity.imageLoader.loadImage(activity.themeAd.screenshotsUrl, activity.loadCallback);
			}	
			// Listeners are set on every bind, so a recycled view always carries the one for its
			// current row type.
			convertView.setOnClickListener(activity.themeButtonClickListener);
		} else {
			final Theme theme;
			// Rows after the ad slot shift back by one: with location 3, position 5 reads
			// themes[4]; earlier positions map directly.
			if (activity.themeAd != null && AdLoader.ruleCache.isTheme() 
					&& position > AdLoader.ruleCache.getThemeLocation())
				theme = (Theme) activity.themes.get(position - 1);
			else
				theme = (Theme) activity.themes.get(position);
			// The placeholder is set first, so a recycled view does not keep the previous row's
			// picture while loading or when no picture source exists.
			holder.thumbnail.setImageResource(R.drawable.loading_img);
			holder.theme = theme;
			holder.title.setText(theme.name);
			holder.heartCount.setText("" + theme.reservedWidth);
			holder.downloadCount.setText("" + theme.reservedHeight);
			holder.thumbnail.setTag(theme.reservedText);
			// A local preview path wins; only when it is null and extraInfo is set is a load
			// requested, and that load is keyed by reservedText, matching the thumbnail tag.
			if (theme.previewPicPath != null){
				Uri previewUri = Uri.parse(theme.previewPicPath);
				holder.thumbnail.setImageURI(previewUri);
			} else 			
			if (theme.extraInfo != null){
				if (activity.imageLoader == null)
					activity.imageLoader = new WallpaperImageLoader();
				activity.themeMap.put(theme.reservedText, holder.thumbnail);
				activity.imageLoader.loadImage(theme.reservedText, activity.loadCallback);
			}
			convertView.setOnClickListener(activity.themeItemClickListener);
		}
		return convertView;
	}
}
