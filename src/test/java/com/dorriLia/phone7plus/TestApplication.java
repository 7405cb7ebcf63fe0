package com.dorriLia.phone7plus;

import android.graphics.Bitmap;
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
        ReflectionHelpers.setStaticField(com.dorriLia.phone7plus.data.CityDatabase.class, "dbState", 0);
        for (String name : new String[]{"context", "windowManager", "guidingView"}) {
            ReflectionHelpers.setStaticField(com.dorriLia.phone7plus.widget.GuidingManager.class, name, null);
        }
        ReflectionHelpers.setStaticField(com.dorriLia.phone7plus.widget.GuidingManager.class, "showing", false);
        // Robolectric's native graphics look their JNI classes up on first use, which fails on the
        // app's worker threads: scaling a bitmap here makes that first use the main thread's.
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Bitmap decoded = android.graphics.BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        Bitmap.createScaledBitmap(decoded, 2, 2, true).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(16));
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
