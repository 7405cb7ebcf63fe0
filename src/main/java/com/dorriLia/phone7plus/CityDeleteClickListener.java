/*
 * Handles a tap on a saved city's delete icon. It removes that city's weather entry and then asks
 * the activity handler to rebuild the list.
 */
package com.dorriLia.phone7plus;

import android.util.Log;
import android.view.View;

import com.dorriLia.phone7plus.data.WeatherManager;

class CityDeleteClickListener implements View.OnClickListener {
    /**
     * This is the index into activity.cityList fixed when getView made the listener. onClick looks
     * the city up at that index at tap time.
     */
    final int position;
    final SavedCityListAdapter adapter;

    CityDeleteClickListener(SavedCityListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Log.v("CityListAdapter", "你点击了按钮" + position + "||city=" + adapter.activity.cityList.get(position).city + "|country=" + adapter.activity.cityList.get(position).country);
        // Removes by city and country, then signals with msgRefreshList so SavedCityListHandler
        // rebuilds the list.
        WeatherManager.getInstance().removeWeather(adapter.activity.cityList.get(position).city, adapter.activity.cityList.get(position).country);
        adapter.activity.handler.sendEmptyMessage(adapter.activity.msgRefreshList);
    }
}
