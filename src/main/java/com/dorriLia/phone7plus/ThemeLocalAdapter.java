/*
 * Feeds the grid of downloaded themes in localThemes. The count is rounded up to even, and the
 * extra last cell is a filler whose views are hidden and which takes no clicks. Real cells show a
 * preview from a local uri or the image loader, and either the using layout for currentThemeId or
 * a use layout tagged with the theme id and wired to actionClickListener.
 */
package com.dorriLia.phone7plus;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorriLia.phone7plus.data.Theme;
import com.viplauncher.launcheros10.iphone7plus.R;

class ThemeLocalAdapter extends BaseAdapter {
	
	final ThemeLocalDownloadActivity activity;
	
	ThemeLocalAdapter(ThemeLocalDownloadActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Example: 5 themes give 6 cells, position 5 being the filler; 4 themes give 4 cells.
	 */
	@Override
	public int getCount() {
		// padded to an even count so the grid's last row is filled
		return activity.localThemes.size() % 2 == 0 ? activity.localThemes.size() : activity.localThemes.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeLocalViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_theme_local, null);
			holder = new ThemeLocalViewHolder(activity);
			holder.image = (ImageView) convertView.findViewById(R.id.img_main);
			holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.img_layout);
			holder.buttonLayout = (RelativeLayout) convertView.findViewById(R.id.btn_layout);
			holder.useButtonLayout = (RelativeLayout) convertView.findViewById(R.id.btn_use_theme);
			holder.usingButtonLayout = (RelativeLayout) convertView.findViewById(R.id.btn_using_theme);
			convertView.setTag(holder);
		} else {
			holder = (ThemeLocalViewHolder) convertView.getTag();
		}
		// The filler is exactly position == size when size is odd, e.g. position 5 of 5 themes;
		// get(position) would go out of range there, so it is handled before any list access.
		if (activity.localThemes.size() % 2 != 0 && position == activity.localThemes.size()) {
			holder.image.setVisibility(View.INVISIBLE);
			holder.imageLayout.setVisibility(View.INVISIBLE);
			holder.buttonLayout.setVisibility(View.INVISIBLE);
			// Clearing the listener stops a recycled filler from opening the theme it showed
			// before.
			convertView.setOnClickListener(null);
		} else {
			// Both button layouts start hidden, then exactly one is shown below.
			holder.useButtonLayout.setVisibility(View.INVISIBLE);
			holder.usingButtonLayout.setVisibility(View.INVISIBLE);
			// These views are made visible again because a recycled filler cell has them hidden.
			holder.image.setVisibility(View.VISIBLE);
			holder.imageLayout.setVisibility(View.VISIBLE);
			holder.buttonLayout.setVisibility(View.VISIBLE);
			Theme theme = (Theme) activity.localThemes.get(position);
			holder.theme = theme;
			// A recycled view drops the url it was loading before, so a late image skips it.
			activity.themeMap.values().remove(holder.image);
			if (theme.previewPicPath != null){
				Uri previewUri = Uri.parse(theme.previewPicPath);
				holder.image.setImageURI(previewUri);
			} else
			if (theme.extraInfo != null){
				// The loader is created on first need and reused across cells.
				if (activity.imageLoader == null)
					activity.imageLoader = new WallpaperImageLoader();
				// Here the load is keyed by extraInfo itself, the same key the image callback
				// looks up.
				activity.themeMap.put(theme.extraInfo, holder.image);
				activity.imageLoader.loadImage(theme.extraInfo, activity.callback);
			}
			// The current theme gets the using layout with no handler; any other gets the use
			// layout, tagged with its id so the listener can read it from the clicked view.
			if (theme.themeId.equals(activity.currentThemeId)) {
				holder.usingButtonLayout.setVisibility(View.VISIBLE);
			} else {
				holder.useButtonLayout.setVisibility(View.VISIBLE);
				holder.useButtonLayout.setTag(theme.themeId);
				holder.useButtonLayout.setOnClickListener(activity.actionClickListener);
			}
			convertView.setOnClickListener(activity.itemClickListener);
		}
		return convertView;
	}
}
