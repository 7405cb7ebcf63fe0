/*
 * Applies a label size choice. The index picks a value from iconSizeOptions, which is kept as
 * labelSize and saved under labelSizeKey, then Launcher.RESET_ACTION is broadcast. Indexes past
 * the array end do nothing.
 */
package com.dorriLia.phone7plus;

import android.content.Intent;

import com.dorriLia.phone7plus.utils.PrefUtils;

class ShadowOptionListener implements SelectListener {
	final DisplaySettingsActivity activity;
	ShadowOptionListener(DisplaySettingsActivity displaySettingsActivity) {
		this.activity = displaySettingsActivity;
	}
	@Override
	public void onSelect(int i) {
		if (i < this.activity.iconSizeOptions.length) {
			int value = this.activity.iconSizeOptions[i];
			this.activity.labelSize = value;
			PrefUtils.putInt(this.activity, DisplaySettingsActivity.labelSizeKey, value);
			Intent intent = new Intent(Launcher.RESET_ACTION);
			this.activity.sendBroadcast(intent);
		}
	}
}
