/*
 * Maps a picked index through unitValues to a temperature unit, stores it in temperatureUnit and
 * saves it under temperatureUnitKey. Indexes at or past the array length are ignored.
 */
package com.dorriLia.phone7plus;

import com.dorriLia.phone7plus.utils.PrefUtils;

class WeatherSelectListener implements SelectListener {
    final SettingWeatherActivity activity;
    WeatherSelectListener(SettingWeatherActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSelect(int pos) {
        if(pos < activity.unitValues.length) {
            int unit = activity.unitValues[pos];
            activity.temperatureUnit = unit;
            PrefUtils.putInt(activity, SettingWeatherActivity.temperatureUnitKey, unit);
        }
    }
}
