package com.dorriLia.phone7plus;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of SavedCityListAdapter, filled in when a row is first inflated.
 */
class SavedCityViewHolder {
    public TextView title;
    public ImageView icon;
    final SettingWeatherActivity activity;
    SavedCityViewHolder(SettingWeatherActivity activity) {
        this.activity = activity;
    }
}
