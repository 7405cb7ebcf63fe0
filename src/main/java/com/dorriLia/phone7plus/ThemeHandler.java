/*
 * Updates the theme screen from load results: code 1 after themes load, code 2 after a failure.
 * Both paths pass the message to refreshThemeList and end the pull-to-refresh. They differ in how
 * the loading bar and error image are toggled.
 */
package com.dorriLia.phone7plus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ThemeHandler extends Handler {
    final ThemeActivity activity;
    ThemeHandler(ThemeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: // themes loaded
                if(activity.loadingBar != null && activity.dataLoaded) {
                    activity.loadingBar.setVisibility(View.INVISIBLE);
                    if(activity.page == 2) {
                        activity.themeList.setAdapter(activity.adapter);
                    }
                }
                if(!activity.loading) {
                    activity.errorImage.setVisibility(View.INVISIBLE);
                }
                activity.refreshThemeList(msg);
                activity.refreshView.onRefreshComplete();
                break;
            case 2: // loading failed
                activity.refreshView.onRefreshComplete();
                // Themes parsed before the error are shown too.
                activity.refreshThemeList(msg);
                // The error image replaces the loading bar only if the bar was still showing. A
                // failure after content is visible leaves the screen as it is.
                if(activity.loadingBar != null && activity.loadingBar.getVisibility() == View.VISIBLE) {
                    activity.loadingBar.setVisibility(View.INVISIBLE);
                    activity.errorImage.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
