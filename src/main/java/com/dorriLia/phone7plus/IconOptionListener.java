/*
 * Applies a page column choice. The index picks a value from pageAppColumnOptions, which is kept
 * as pageAppColumn, saved under pageAppColumnKey and announced by a Launcher.RESET_ACTION
 * broadcast.
 */
package com.dorriLia.phone7plus;

import android.content.Intent;

import com.dorriLia.phone7plus.utils.PrefUtils;

class IconOptionListener implements SelectListener {
    final DisplaySettingsActivity activity;

    IconOptionListener(DisplaySettingsActivity displaySettingsActivity) {
        this.activity = displaySettingsActivity;
    }

    @Override
    public void onSelect(int i) {
        // Indexes past the array end are ignored.
        if (i < this.activity.pageAppColumnOptions.length) {
            int value = this.activity.pageAppColumnOptions[i];
            this.activity.pageAppColumn =   value;
            PrefUtils.putInt(this.activity, DisplaySettingsActivity.pageAppColumnKey, value);
            Intent intent = new Intent(Launcher.RESET_ACTION);
            this.activity.sendBroadcast(intent);
        }
    }
}
