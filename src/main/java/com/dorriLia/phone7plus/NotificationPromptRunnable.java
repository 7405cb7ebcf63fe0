/*
 * Fills the open_notification_prompt format string with the app name and shows it as a long toast.
 * It reaches the activity through the listener that scheduled it.
 */
package com.dorriLia.phone7plus;

import android.widget.Toast;

import com.viplauncher.launcheros10.iphone7plus.R;

class NotificationPromptRunnable implements Runnable {
    final NotificationCheckListener owner;
    NotificationPromptRunnable(NotificationCheckListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        String appName = owner.activity.getResources().getString(R.string.app_name);
        String prompt = String.format(owner.activity.getResources().getString(R.string.open_notification_prompt), appName);
        Toast.makeText(owner.activity, prompt, Toast.LENGTH_LONG).show();
    }
}
