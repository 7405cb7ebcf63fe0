package com.dorriLia.phone7plus;

import android.content.DialogInterface;

/**
 * Accepting the location dialog makes the located city the current one.
 */
class LocationSwitchListener implements DialogInterface.OnClickListener {
    final Launcher launcher;

    LocationSwitchListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        launcher.switchToCachedLocation();
    }
}
