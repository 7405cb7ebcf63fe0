/*
 * Opens CityListActivity to pick a weather location once CityDatabase reports ready; until then
 * taps do nothing.
 */
package com.dorriLia.phone7plus;

import android.content.Intent;
import android.view.View;

import com.dorriLia.phone7plus.data.CityDatabase;
import com.dorriLia.phone7plus.utils.AdUtils;

class WeatherLocationClickListener implements View.OnClickListener {
    final SettingWeatherActivity activity;
    WeatherLocationClickListener(SettingWeatherActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if(CityDatabase.getInstance().isReady()) {
            Intent intent = new Intent(activity, CityListActivity.class);
            AdUtils.sendStatistic("SETTING_WEATHER_LOCATION");
            activity.startActivity(intent);
            // Finishing removes this screen from the back stack, so leaving the city list does not
            // return to it.
            activity.finish();
        }
    }
}
