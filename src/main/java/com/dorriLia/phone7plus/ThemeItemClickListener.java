/*
 * Opens ThemeDetailActivity for a tapped theme row, passing the row's themeId under themeIdKey and
 * sending a THEME_DETAIL statistic. A view without a ThemeViewHolder tag is ignored.
 */
package com.dorriLia.phone7plus;

import android.content.Intent;
import android.view.View;

import com.dorriLia.phone7plus.utils.AdUtils;

class ThemeItemClickListener implements View.OnClickListener {
    final ThemeActivity activity;
    ThemeItemClickListener(ThemeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        ThemeViewHolder holder = (ThemeViewHolder)view.getTag();
        if(holder != null) {
            Intent intent = new Intent(activity, ThemeDetailActivity.class);
            intent.putExtra(ThemeActivity.themeIdKey, holder.theme.themeId);
            AdUtils.sendStatistic("THEME_DETAIL");
            activity.startActivity(intent);
        }
    }
}
