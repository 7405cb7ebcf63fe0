/*
 * Sends typed feedback. The text is read and the field cleared, so empty input only clears it.
 * Non-empty text goes to submitFeedback, and the button shows the sending label until
 * FeedBackHandler resets it on any message.
 */
package com.dorriLia.phone7plus;

import android.text.TextUtils;
import android.view.View;

import com.viplauncher.launcheros10.iphone7plus.R;

class FeedBackSendListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackSendListener(FeedBackActivity feedBackActivity) {
        this.activity = feedBackActivity;
    }

    public void onClick(View view) {
        String toString = this.activity.contentEdit.getText().toString();
        this.activity.contentEdit.getEditableText().clear();
        if (!TextUtils.isEmpty(toString)) {
            this.activity.submitFeedback(toString);
            this.activity.sendButton.setText(R.string.sending);
        }
    }
}
