/*
 * Posts a LatestVersionToastRunnable to the settings activity handler only when the update check
 * returns STATUS_LATEST; all other results are ignored here.
 */
package com.dorriLia.phone7plus;

import com.dorriLia.phone7plus.utils.UpdateChecker;
import com.dorriLia.phone7plus.utils.UpdateListener;

class UpdateCheckCallback implements UpdateListener {
    final SettingActivity activity;
    UpdateCheckCallback(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckResult(int result) {
        if(result == UpdateChecker.STATUS_LATEST) {
            activity.handler.post(new LatestVersionToastRunnable(this));
        }
    }
}
