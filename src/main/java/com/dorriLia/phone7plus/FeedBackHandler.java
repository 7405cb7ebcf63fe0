package com.dorriLia.phone7plus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.viplauncher.launcheros10.iphone7plus.R;

class FeedBackHandler extends Handler {
    final FeedBackActivity activity;

    FeedBackHandler(FeedBackActivity feedBackActivity) {
        this.activity = feedBackActivity;
    }

    public void handleMessage(Message message) {
        // Every message ends a send attempt, so the button text is restored first.
        this.activity.sendButton.setText(R.string.send);
        // 0 means the reply list changed, and -1 means the request got no response.
        if (message.what == 0) {
            this.activity.adapter.notifyDataSetChanged();
            this.activity.feedbackList.setSelection(this.activity.feedbackList.getBottom());
        } else if (message.what == -1) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.send_failed), 0).show();
        }
    }
}
