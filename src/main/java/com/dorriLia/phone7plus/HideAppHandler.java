/*
 * Applies a finished app load on the handler's thread. Message 1 copies the activity's apps into
 * selectedApps, redraws the list and toggles the empty notice. Other codes are ignored.
 */
package com.dorriLia.phone7plus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideAppHandler extends Handler {
    final HideAppActivity activity;

    HideAppHandler(HideAppActivity hideAppActivity) {
        this.activity = hideAppActivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                // While apps is still null the shown list is kept, but the empty notice is still
                // updated from it.
                if (this.activity.apps != null) {
                    // Cleared and refilled in place, because the adapter reads this same list
                    // object.
                    this.activity.selectedApps.clear();
                    this.activity.selectedApps.addAll(this.activity.apps);
                    this.activity.adapter.notifyDataSetChanged();
                }
                // The empty notice appears only in hidden mode with no entries. Otherwise it is
                // set to gone.
                if (this.activity.hiddenMode && (this.activity.selectedApps == null || this.activity.selectedApps.size() == 0)) {
                    this.activity.emptyText.setVisibility(View.VISIBLE);
                    return;
                } else {
                    this.activity.emptyText.setVisibility(View.GONE);
                    return;
                }
            default:
                return;
        }
    }
}
