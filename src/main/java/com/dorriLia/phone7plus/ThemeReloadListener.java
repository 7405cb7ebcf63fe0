/*
 * On pull-to-refresh, resets the activity to page 1 and calls checkForUpdates, so themes load
 * again from the first page.
 */
package com.dorriLia.phone7plus;

import com.dorriLia.phone7plus.widget.RefreshListener;

class ThemeReloadListener implements RefreshListener {
    final ThemeActivity activity;
    ThemeReloadListener(ThemeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.checkForUpdates(activity);
    }
}
