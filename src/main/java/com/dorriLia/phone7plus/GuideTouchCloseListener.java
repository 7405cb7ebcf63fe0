/*
 * Closes the touch guide screen when the view this listener is attached to is clicked.
 */
package com.dorriLia.phone7plus;

import android.view.View;

class GuideTouchCloseListener implements View.OnClickListener {
    final GuideTouchActivity activity;

    GuideTouchCloseListener(GuideTouchActivity guideTouchActivity) {
        this.activity = guideTouchActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
