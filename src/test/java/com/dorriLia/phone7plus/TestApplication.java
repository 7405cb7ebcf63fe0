package com.dorriLia.phone7plus;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The app as the tests run it: the stand-in server is up and external storage is mounted before
 * LaucherApplication.onCreate uses them.
 */
public class TestApplication extends LaucherApplication {
    /**
     * The app's singletons, which would otherwise carry one test's state into the next.
     */
    static final String[] SINGLETONS = {"data.ThemeManager", "data.HiddenAppManager", "data.CityDatabase",
            "data.LocationService", "data.RequestCounter", "data.WeatherManager", "data.AdLoader",
            "data.AppDataStore", "utils.TaskUtil"};

    @Override
    public void onCreate() {
        for (String name : SINGLETONS) {
            try {
                ReflectionHelpers.setStaticField(Class.forName("com.dorriLia.phone7plus." + name), "instance", null);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        ReflectionHelpers.setStaticField(CachePathHolder.class, "cachePath", null);
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
