/*
 * Runs loadOnlineThemes with the given context on its own thread, so the load does not block the
 * thread that starts it.
 */
package com.dorriLia.phone7plus;

import android.content.Context;

class ThemeLoadThread extends Thread {
    final ThemeActivity activity;
    final Context context;

    ThemeLoadThread(ThemeActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.loadOnlineThemes(context);
    }
}
