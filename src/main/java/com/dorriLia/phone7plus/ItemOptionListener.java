/*
 * Applies an icon size choice. The index picks a value from iconSizeOptions, which is kept as
 * iconSize and saved under iconSizeKey, then Launcher.RESET_ACTION is broadcast. Indexes past the
 * array end are ignored.
 */
package com.dorriLia.phone7plus;

import android.content.Intent;

import com.dorriLia.phone7plus.utils.PrefUtils;

class ItemOptionListener implements SelectListener {
	final DisplaySettingsActivity activity;

	ItemOptionListener(DisplaySettingsActivity displaySettingsActivity) {
		this.activity = displaySettingsActivity;
	}

	@Override
	public void onSelect(int i) {
		if (i < this.activity.iconSizeOptions.length) {
			int value = this.activity.iconSizeOptions[i];
			this.activity.iconSize = value;
			PrefUtils.putInt(this.activity, DisplaySettingsActivity.iconSizeKey, value);
			Intent intent = new Intent(Launcher.RESET_ACTION);
			this.activity.sendBroadcast(intent);
		}
	}
}
