/*
 * Application class that stores itself in a static field, then sets up API URLs, storage
 * directories and screen metrics and starts a city database update.
 */
package com.dorriLia.phone7plus;

import android.app.Application;
import android.util.Log;

import com.dorriLia.phone7plus.data.CityDbUpdater;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.dorriLia.phone7plus.utils.StoragePaths;

public class LaucherApplication extends Application {
    /**
     * Stays null until onCreate runs, so getInstance returns null before then.
     */
    static LaucherApplication instance;
    boolean ready;
    public static LaucherApplication getInstance() {
        return instance;
    }

    /**
     * Assigning the boxed Boolean unboxes it, so passing null throws NullPointerException.
     */
    public void setReady(Boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return this.ready;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        ApiUrls.init(this);
        StoragePaths.createDirectories();

        ScreenUtils.init(getApplicationContext());
        CityDbUpdater.getInstance().update(instance);

        Log.d("Activity", getClass().getName());
    }


}
