/*
 * Opens notification settings on any toggle while notificationUpdating is set. Turning the switch
 * on also schedules NotificationPromptRunnable on the activity handler, which shows a reminder
 * toast 1.5 seconds later.
 */
package com.dorriLia.phone7plus;

import android.widget.CompoundButton;

class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;
    NotificationCheckListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if(activity.notificationUpdating) {
            activity.openNotificationSettings();
            if(b) {
                activity.handler.postDelayed(new NotificationPromptRunnable(this), 1500);
            }
        }
    }
}
