package com.dorriLia.phone7plus;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/**
 * The app as the tests run it: the stand-in server is up and external storage is mounted before
 * LaucherApplication.onCreate uses them.
 */
public class TestApplication extends LaucherApplication {
    @Override
    public void onCreate() {
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
