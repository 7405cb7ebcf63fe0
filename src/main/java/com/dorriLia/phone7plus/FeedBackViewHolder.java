/*
 * Caches the views of one inflated feedback row, kept as the row's tag so recycled rows skip
 * findViewById.
 */
package com.dorriLia.phone7plus;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class FeedBackViewHolder {
    TextView contentView;
    TextView dateView;
    ImageView failedIcon;
    ProgressBar progressBar;
    final FeedBackAdapter adapter;

    FeedBackViewHolder(FeedBackAdapter feedBackAdapter) {
        this.adapter = feedBackAdapter;
    }
}
