/*
 * Handles message code 4 on the owner page: it stops the refresh animation and reloads weather for
 * the page's current city and country from WeatherManager. Missing temperature data shows a
 * no-source state; otherwise the page is redrawn. Other codes do nothing.
 */
package com.dorriLia.phone7plus;

import android.os.Handler;
import android.os.Message;

import com.dorriLia.phone7plus.data.WeatherManager;
import com.viplauncher.launcheros10.iphone7plus.R;

class WeatherRefreshHandler extends Handler {
    final WeatherPageView owner;

    /**
     * Uses the looper of the thread that constructs it, so it must be created on a thread that has
     * one.
     */
    WeatherRefreshHandler(WeatherPageView weatherPageView) {
        owner = weatherPageView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4:
                owner.refreshIcon.clearAnimation();
                // The place is saved first because weatherInfo is replaced on the next line.
                String country = owner.weatherInfo.country;
                String city = owner.weatherInfo.city;
                owner.weatherInfo = WeatherManager.getInstance().getWeatherInfo(city, country);
                // City and country are written back onto the new object because the next refresh
                // reads them from it.
                if(owner.weatherInfo.tempC==null) {
                    owner.weatherInfo.country = country;
                    owner.weatherInfo.city=city;
                    owner.temperatureText.setText("0");
                    owner.temperatureScaleText.setText(R.string.weather_no_source);
                } else {
                    owner.updateViews();
                    owner.rootView.invalidate();
                }
                break;

            default:
                break;
        }

    }
}
