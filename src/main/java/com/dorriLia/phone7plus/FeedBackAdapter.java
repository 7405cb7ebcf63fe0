/*
 * Shows the activity's replies list as a conversation with two row layouts. Items of type 1 use
 * the developer-reply layout and all others use the user layout. getItemViewType reports the same
 * split and getViewTypeCount declares two kinds, so a recycled view always comes from a row of the
 * matching type. Only the content text is bound; the other holder views are looked up but left as
 * inflated.
 */
package com.dorriLia.phone7plus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.viplauncher.launcheros10.iphone7plus.R;

class FeedBackAdapter extends BaseAdapter {
    final FeedBackActivity activity;

    FeedBackAdapter(FeedBackActivity feedBackActivity) {
        this.activity = feedBackActivity;
    }

    public int getCount() {
        return this.activity.replies.size();
    }

    public Object getItem(int i) {
        return this.activity.replies.get(i);
    }

    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever rows are inserted or replaced.
        return (long) i;
    }

    public int getItemViewType(int i) {
        return 1 == ((FeedBackItem) this.activity.replies.get(i)).type ? 1 : 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        FeedBackViewHolder feedBackViewHolder;
        FeedBackItem feedBackItem = (FeedBackItem) this.activity.replies.get(i);
        if (view == null) {
            View inflate;
            if (1 == feedBackItem.type) {
                inflate = LayoutInflater.from(this.activity.context).inflate(R.layout.custom_fb_dev_reply, null);
            } else {
                inflate = LayoutInflater.from(this.activity.context).inflate(R.layout.custom_fb_user_reply, null);
            }
            feedBackViewHolder = new FeedBackViewHolder(this);
            feedBackViewHolder.contentView = (TextView) inflate.findViewById(R.id.fb_reply_content);
            feedBackViewHolder.progressBar = (ProgressBar) inflate.findViewById(R.id.fb_reply_progressBar);
            feedBackViewHolder.failedIcon = (ImageView) inflate.findViewById(R.id.fb_reply_state_failed);
            feedBackViewHolder.dateView = (TextView) inflate.findViewById(R.id.fb_reply_date);
            inflate.setTag(feedBackViewHolder);
            view = inflate;
        } else {
            // Reusing the tag without checking its layout works only because the two view types
            // keep recycled views apart.
            feedBackViewHolder = (FeedBackViewHolder) view.getTag();
        }
        feedBackViewHolder.contentView.setText(feedBackItem.content);
        return view;
    }

    public int getViewTypeCount() {
        return 2;
    }
}
