/*
 * Shows the setting_latest_version string as a toast from the settings activity.
 * UpdateCheckCallback posts it to the activity handler, so the toast runs on that handler's
 * thread.
 */
package com.dorriLia.phone7plus;

import android.widget.Toast;

import com.viplauncher.launcheros10.iphone7plus.R;

class LatestVersionToastRunnable implements Runnable {
    final UpdateCheckCallback owner;
    LatestVersionToastRunnable(UpdateCheckCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        String msg = owner.activity.getString(R.string.setting_latest_version);
        Toast.makeText(owner.activity, msg, 2000).show();
    }
}
