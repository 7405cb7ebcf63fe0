/*
 * Routes the launcher's broadcasts to the Launcher fields it shares: the handler for a reset,
 * RequestCounter for counts, and the workspace for access changes and for package events, which
 * reload AppDataStore first.
 */
package com.dorriLia.phone7plus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorriLia.phone7plus.data.AppDataStore;
import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.RequestCounter;
import com.dorriLia.phone7plus.service.NotificationListenService;

/**
 * What the home screen hears: a reset rebuilds it, a count request feeds the badges, revoked
 * notification access clears them, and installs and removals change the icons.
 */
class LauncherReceiver extends BroadcastReceiver {
    final Launcher launcher;

    LauncherReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The reset is passed to the launcher's handler as message 4 instead of being done here.
        if (Launcher.RESET_ACTION.equals(action)) {
            launcher.handler.sendEmptyMessage(4);
        } else if (NotificationListenService.ACTION.equals(action)) {
            RequestCounter.getInstance().increaseShow(intent.getIntExtra(NotificationListenService.EXTRA_TYPE, 0),
                    intent.getStringExtra(NotificationListenService.EXTRA_PACKAGE));
        } else if (NotificationListenService.ACTION_STATE_CHANGED.equals(action)) {
            launcher.workspace.resetIconScale();
        } else if (intent.getData() != null) {
            String packageName = intent.getData().getSchemeSpecificPart();
            // The store is reloaded first, so an added package's activities are already in
            // getAllApps.
            AppDataStore.getInstance().loadApps(launcher);
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                launcher.workspace.onPackageRemoved(packageName);
            } else {
                // Every launcher activity of the added package gets an icon, so a package with two
                // entry points adds two.
                for (AppItem item : AppDataStore.getInstance().getAllApps()) {
                    if (item.packageName.equals(packageName)) {
                        launcher.workspace.addAppItem(item);
                    }
                }
            }
            launcher.workspace.onScreenChanged();
        }
    }
}
