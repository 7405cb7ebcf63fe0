/*
 * Handles a tap on a city row: it reads the bound city from the row's tag, records that city and
 * country, and closes the city list. When the activity's setCurrentCity flag is set, the pair is
 * also saved as the location. Either way, saveEmptyWeather is called for it.
 */
package com.dorriLia.phone7plus;

import android.view.View;

import com.dorriLia.phone7plus.data.LocationService;
import com.dorriLia.phone7plus.data.WeatherManager;

class CityItemClickListener implements View.OnClickListener {
    final CityListActivity activity;

    CityItemClickListener(CityListActivity cityListActivity) {
        this.activity = cityListActivity;
    }

    public void onClick(View view) {
        CityViewHolder cityViewHolder = (CityViewHolder) view.getTag();
        // A view without a holder tag is ignored, and the screen stays open.
        if (cityViewHolder != null) {
            if (this.activity.setCurrentCity) {
                LocationService.getInstance().saveLocation(this.activity, cityViewHolder.city.city, cityViewHolder.city.country);
                WeatherManager.getInstance().saveEmptyWeather(cityViewHolder.city.city, cityViewHolder.city.country);
            } else {
                WeatherManager.getInstance().saveEmptyWeather(cityViewHolder.city.city, cityViewHolder.city.country);
            }
            this.activity.finish();
        }
    }
}
