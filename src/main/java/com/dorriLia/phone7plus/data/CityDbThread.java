/*
 * Thread that runs CityDbUpdater.fetchCityDbUrl, so the HTTP request stays off the caller's
 * thread.
 */
package com.dorriLia.phone7plus.data;

import android.content.Context;

class CityDbThread extends Thread {
    final CityDbUpdater updater;
    final Context context;

    CityDbThread(CityDbUpdater updater, Context context) {
        this.updater = updater;
        this.context = context;
    }

    public void run() {
        updater.fetchCityDbUrl(context);
    }
}
