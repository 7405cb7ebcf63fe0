/*
 * One feedback row: text, time and type, where 1 marks a reply.
 */
package com.dorriLia.phone7plus;

class FeedBackItem {
    String content;
    long time;
    int type;
    final FeedBackActivity activity;

    FeedBackItem(FeedBackActivity feedBackActivity) {
        this.activity = feedBackActivity;
    }
}
