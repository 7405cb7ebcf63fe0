/*
 * Applies a text color choice. The index picks a value from colorOptions, which is reported as a
 * statistic, kept as textColor and saved under textColorKey. No reset broadcast is sent.
 */
package com.dorriLia.phone7plus;

import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.PrefUtils;

class TextColorListener implements SelectListener {
    final DisplaySettingsActivity activity;

    TextColorListener(DisplaySettingsActivity displaySettingsActivity) {
        this.activity = displaySettingsActivity;
    }

    @Override
    public void onSelect(int i) {
        if (i < this.activity.colorOptions.length) {
            int value = this.activity.colorOptions[i];
            // The value equal to defaultColorIndex is reported as white, and any other value as
            // black.
            if (value == DisplaySettingsActivity.defaultColorIndex) {
                AdUtils.sendStatistic("SETTING_TEXT_COLOR_WHITE");
            } else {
                AdUtils.sendStatistic("SETTING_TEXT_COLOR_BLACK");
            }
            this.activity.textColor = value;
            PrefUtils.putInt(this.activity, DisplaySettingsActivity.textColorKey, value);
        }
    }
}
