package com.dorriLia.phone7plus;

import android.os.Handler;
import android.os.Message;

import com.dorriLia.phone7plus.data.WeatherManager;

class SavedCityListHandler extends Handler {
    final SettingWeatherActivity activity;
    SavedCityListHandler(SettingWeatherActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msgRefreshList is the refresh message code. The list is rebuilt from WeatherManager
        // before the adapter is notified.
        if(msg.what == activity.msgRefreshList) {
            activity.cityList.clear();
            activity.cityList.addAll(WeatherManager.getInstance().getAllWeather());
            activity.cityAdapter.notifyDataSetChanged();
        }
    }
}
