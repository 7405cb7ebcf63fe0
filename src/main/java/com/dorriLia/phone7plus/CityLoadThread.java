package com.dorriLia.phone7plus;

class CityLoadThread extends Thread {
    final CityListActivity activity;
    final String cityName;

    CityLoadThread(CityListActivity cityListActivity, String str) {
        this.activity = cityListActivity;
        this.cityName = str;
    }

    public void run() {
        // The search and the write to allCities both run under the activity's lock. On failure
        // both 7 and 6 are sent, so the list still refreshes.
        synchronized (this.activity.lock) {
            try {
                this.activity.allCities = com.dorriLia.phone7plus.data.CityDatabase.getInstance().searchCities(this.cityName);
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.handler.sendEmptyMessage(7);
            }
            this.activity.handler.sendEmptyMessage(6);
        }
    }
}
