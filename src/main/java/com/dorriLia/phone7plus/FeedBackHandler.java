package com.dorriLia.phone7plus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.ArrayList;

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
            // The tasks hand their rows over in the message, so the list changes here on the UI
            // thread: a loaded list replaces the rows and a sent item is appended.
            if (message.obj instanceof ArrayList) {
                this.activity.replies.clear();
                this.activity.replies.addAll((ArrayList) message.obj);
            } else if (message.obj != null) {
                this.activity.replies.add(message.obj);
            }
            this.activity.adapter.notifyDataSetChanged();
            this.activity.feedbackList.setSelection(this.activity.adapter.getCount() - 1);
        } else if (message.what == -1) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.send_failed), 0).show();
        }
    }
}
