/*
 * Registers an activity named <package>.MainActivity with the given label and a MAIN plus LAUNCHER
 * filter, so queries for launchable apps find it, and returns its component.
 */
package com.dorriLia.phone7plus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Installs launchable apps on the Robolectric device.
 */
public class TestApps {
    public static ComponentName install(Context context, String packageName, String label) {
        ShadowPackageManager pm = Shadows.shadowOf(context.getPackageManager());
        // Every app gets the same activity name pattern, for example
        // com.example.secret.MainActivity, which other tests look up.
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        ActivityInfo activity = pm.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }
}
