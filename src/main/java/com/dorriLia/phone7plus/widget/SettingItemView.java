/*
 * Desktop icon that opens SettingActivity. Its bitmap comes from the current theme's home_setting
 * resource and is also stored on its AppItem. Taps do nothing while the desktop listener reports
 * edit mode.
 */
package com.dorriLia.phone7plus.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorriLia.phone7plus.SettingActivity;
import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

public class SettingItemView extends DesktopIcon {

    public SettingItemView(Context context, AppItem item) {
        super(context, item);
        initIcon(context);
    }

    private void initIcon(Context context) {
        // The mask size comes from ScreenUtils, matching the other desktop icons.
        maskWidth = ScreenUtils.getMaskWidth();
        maskHeight = ScreenUtils.getMaskHeight();
        icon = ThemeManager.getInstance()
                .getIconBitmap(R.drawable.home_setting);
        // The themed bitmap is copied onto the AppItem so code reading the item sees the same icon
        // as this view.
        appInfo.icon = icon;
    }

    @Override
    public void onClick(int x, int y) {
        // In edit mode a tap must not launch anything.
        if (!listener.isEditing()) {
            Intent intent = new Intent();
            intent.setClass(context, SettingActivity.class);
            context.startActivity(intent);
            // A custom transition is applied only when both animation ids are non-zero. The cast
            // requires this icon's context to be an Activity.
            if (enterAnim != 0 && exitAnim != 0) {
                ((Activity) context).overridePendingTransition(enterAnim,
                        exitAnim);
            }
            // After launching, the icon is handed to the listener and a settings-click statistic
            // is sent.
            listener.attachItem(this);
            AdUtils.sendStatistic("SETTING_CLICK");
        }
    }

}
