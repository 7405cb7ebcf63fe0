/*
 * Opens the home chooser when the box is checked and the activity's homeCheckUpdating flag is set;
 * it does nothing otherwise.
 */
package com.dorriLia.phone7plus;

import android.widget.CompoundButton;

class AutoCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;
    AutoCheckChangeListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if(activity.homeCheckUpdating) {
            if(b) {
                activity.openHomeChooser();
            }
        }
    }
}
