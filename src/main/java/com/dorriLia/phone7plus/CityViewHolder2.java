package com.dorriLia.phone7plus;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of CityListAdapter2, filled in when a row is first inflated.
 */
class CityViewHolder2 {
    public TextView title;
    public ImageView icon;
    final SettingWeatherActivity activity;
    CityViewHolder2(SettingWeatherActivity activity) {
        this.activity = activity;
    }
}
