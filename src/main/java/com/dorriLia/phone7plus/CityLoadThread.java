package com.dorriLia.phone7plus;

import java.util.ArrayList;

class CityLoadThread extends Thread {
    final CityListActivity activity;
    final String cityName;

    CityLoadThread(CityListActivity cityListActivity, String str) {
        this.activity = cityListActivity;
        this.cityName = str;
    }

    public void run() {
        // The search runs outside the activity's lock, so refreshList never waits for it; only the
        // write to allCities runs under the lock, and only for the latest search key. On failure
        // both 7 and 6 are sent, so the list still refreshes.
        try {
            ArrayList cities = com.dorriLia.phone7plus.data.CityDatabase.getInstance().searchCities(this.cityName);
            synchronized (this.activity.lock) {
                if (this.cityName.equals(this.activity.searchKey)) {
                    this.activity.allCities = cities;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.handler.sendEmptyMessage(7);
        }
        this.activity.handler.sendEmptyMessage(6);
    }
}
