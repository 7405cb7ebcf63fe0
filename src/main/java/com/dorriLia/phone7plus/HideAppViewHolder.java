/*
 * Tag object for one hide-app row: the views it binds and the app currently shown. It is set on
 * both the row and its checkbox.
 */
package com.dorriLia.phone7plus;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.AppItem;

class HideAppViewHolder {
    public AppItem appInfo;
    public CheckBox checkBox;
    public ImageView iconView;
    public TextView titleView;
    public View visibleIcon;
    final HideAppActivity activity;

    HideAppViewHolder(HideAppActivity hideAppActivity) {
        this.activity = hideAppActivity;
    }
}
