/*
 * Applies an effect-type choice. The selected index picks a value from effectTypeOptions, which is
 * kept on the activity, saved under effectTypeKey and passed to AppDataStore. No reset broadcast
 * is sent.
 */
package com.dorriLia.phone7plus;

import com.dorriLia.phone7plus.data.AppDataStore;
import com.dorriLia.phone7plus.utils.PrefUtils;

class DisplayOptionListener implements SelectListener {
    final DisplaySettingsActivity activity;

    DisplayOptionListener(DisplaySettingsActivity displaySettingsActivity) {
        this.activity = displaySettingsActivity;
    }

    @Override
    public void onSelect(int i) {
        // Indexes at or past the end are ignored; only the upper bound is checked.
        if (i < this.activity.effectTypeOptions.length) {
            int value = this.activity.effectTypeOptions[i];
            this.activity.effectType = value;
            PrefUtils.putInt(this.activity, DisplaySettingsActivity.effectTypeKey, value);
            AppDataStore.setEffectType(value);
        }
    }
}
