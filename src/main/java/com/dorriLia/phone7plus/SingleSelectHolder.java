/*
 * Holds the views of one single-select row plus value, the row index that getView sets on each
 * bind and the click listener reads back as an Integer.
 */
package com.dorriLia.phone7plus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class SingleSelectHolder {
    public TextView title;
    public View selectedIcon;
    public View icon;
    public FrameLayout iconFrame;
    public Object value;
    final SingleSelectActivity activity;
    SingleSelectHolder(SingleSelectActivity activity) {
        this.activity = activity;
    }
}
