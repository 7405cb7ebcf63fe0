package com.dorriLia.phone7plus;

import com.dorriLia.phone7plus.utils.EventLogger;
import com.dorriLia.phone7plus.utils.PrefUtils;

class TextColorListener implements OptionSelectListener {
    final DisplaySettingsActivity activity;

    TextColorListener(DisplaySettingsActivity displaySettingsActivity) {
        this.activity = displaySettingsActivity;
    }

    @Override
    public void onSelect(int i) {
        // Indices at or beyond the option count are ignored.
        if (i < this.activity.textColorOptions.length) {
            int value = this.activity.textColorOptions[i];
            // The event name depends only on whether the value equals defaultColorIndex. Every
            // other value logs as black.
            if (value == DisplaySettingsActivity.defaultColorIndex) {
                EventLogger.logEvent("SETTING_TEXT_COLOR_WHITE");
            } else {
                EventLogger.logEvent("SETTING_TEXT_COLOR_BLACK");
            }
            this.activity.textColor = value;
            PrefUtils.putInt(this.activity, DisplaySettingsActivity.textColorKey, value);
        }
    }
}
