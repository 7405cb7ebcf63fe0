/*
 * Closes the feedback screen when the view this listener is attached to is clicked.
 */
package com.dorriLia.phone7plus;

import android.view.View;

class FeedBackCloseListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackCloseListener(FeedBackActivity feedBackActivity) {
        this.activity = feedBackActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
