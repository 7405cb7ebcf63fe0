/*
 * Applies a dock column choice. The index picks a value from pageAppColumnOptions, the same table
 * used for page columns, which is kept as dockAppColumn and saved under dockAppColumnKey, then
 * Launcher.RESET_ACTION is broadcast. Indexes past the array end do nothing.
 */
package com.dorriLia.phone7plus;

import android.content.Intent;

import com.dorriLia.phone7plus.utils.PrefUtils;

class TitleOptionListener implements SelectListener {
    final DisplaySettingsActivity activity;

    TitleOptionListener(DisplaySettingsActivity displaySettingsActivity) {
        this.activity = displaySettingsActivity;
    }

    @Override
    public void onSelect(int i) {
        if (i < this.activity.pageAppColumnOptions.length) {
            int value = this.activity.pageAppColumnOptions[i];
            this.activity.dockAppColumn = value;
            PrefUtils.putInt(this.activity, DisplaySettingsActivity.dockAppColumnKey, value);
            Intent intent = new Intent(Launcher.RESET_ACTION);
            this.activity.sendBroadcast(intent);
        }
    }
}
