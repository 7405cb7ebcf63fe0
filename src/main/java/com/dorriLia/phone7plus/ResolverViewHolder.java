/*
 * Finds one resolver row's title, subtitle and icon views. text1 and text2 are platform ids, and
 * the icon id is looked up at runtime by the name "icon" in the android package.
 */
package com.dorriLia.phone7plus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ResolverViewHolder {
    public TextView title;
    public TextView subtitle;
    public ImageView icon;


    public ResolverViewHolder(View view) {
        int id = ResolverActivity.resources.getIdentifier("icon", "id", "android");
        title = (TextView) view.findViewById(android.R.id.text1);
        subtitle = (TextView) view.findViewById(android.R.id.text2);
        icon = (ImageView) view.findViewById(id);
    }
}
