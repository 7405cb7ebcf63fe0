/*
 * Applies a page row choice. The index picks a value from pageAppRowOptions, which is kept as
 * pageAppRow and saved under pageAppRowKey, then Launcher.RESET_ACTION is broadcast. Indexes past
 * the array end do nothing.
 */
package com.dorriLia.phone7plus;

import android.content.Intent;

import com.dorriLia.phone7plus.utils.PrefUtils;

class LayoutOptionListener implements SelectListener {
	final DisplaySettingsActivity activity;

	LayoutOptionListener(DisplaySettingsActivity displaySettingsActivity) {
		this.activity = displaySettingsActivity;
	}

	@Override
	public void onSelect(int i) {
		if (i < this.activity.pageAppRowOptions.length) {
			int value = this.activity.pageAppRowOptions[i];
			this.activity.pageAppRow = value;
			PrefUtils.putInt(this.activity, DisplaySettingsActivity.pageAppRowKey, value);
			Intent intent = new Intent(Launcher.RESET_ACTION);
			this.activity.sendBroadcast(intent);
		}
	}
}
