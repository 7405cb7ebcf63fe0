// Stand-in for the analytics SDK facade: no analytics service can be reached, so each call is
// written to the log instead.
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class ActivityTracker {
    private static final String TAG = "ActivityTracker";

    public static void track(Context context, String event) {
        Log.d(TAG, "event " + event);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void onActivityResumed(Activity activity) {
        onResume(activity);
    }

    public static void onActivityPaused(Activity activity) {
        onPause(activity);
    }
}
