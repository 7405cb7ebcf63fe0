/*
 * Applies a picked text color by mapping the index through textColorValues. It sends a statistic
 * for white, or for black for any other value, keeps the color in pendingState and saves it under
 * textColorKey. Indexes at or past the array length are ignored.
 */
package com.dorriLia.phone7plus;

import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.PrefUtils;

class TextColorSelectListener implements SelectListener {
    final SettingActivity activity;
    TextColorSelectListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSelect(int pos) {
        if(pos < activity.textColorValues.length) {
            int newColor = activity.textColorValues[pos];
            if(newColor == SettingActivity.colorWhiteValue) {
                AdUtils.sendStatistic("SETTING_TEXT_COLOR_WHITE");
            } else {
                AdUtils.sendStatistic("SETTING_TEXT_COLOR_BLACK");
            }
            activity.pendingState = newColor;
			PrefUtils.putInt(activity, SettingActivity.textColorKey, newColor);
        }
    }
}
