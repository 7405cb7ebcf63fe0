/*
 * Desktop icon that opens ThemeActivity. Its bitmap comes from the current theme's app_theme
 * resource and is also stored on its AppItem. Taps do nothing while the desktop listener reports
 * edit mode.
 */
package com.dorriLia.phone7plus.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorriLia.phone7plus.ThemeActivity;
import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

public class ThemeItemView extends DesktopIcon {
    public ThemeItemView(Context context, AppItem item) {
        super(context, item);
        initIcon(context);
    }

    private void initIcon(Context context) {
        // The mask size comes from ScreenUtils, like the settings icon.
        maskWidth = ScreenUtils.getMaskWidth();
        maskHeight = ScreenUtils.getMaskHeight();
        icon = ThemeManager.getInstance().getIconBitmap(R.drawable.app_theme);
        appInfo.icon = icon;
    }

    @Override
    public void onClick(int x, int y) {
        // In edit mode a tap must not launch anything.
        if(!listener.isEditing()){
            Intent intent = new Intent();
            intent.setClass(context, ThemeActivity.class);
            context.startActivity(intent);
            // A custom transition is applied only when both animation ids are non-zero. The cast
            // requires this icon's context to be an Activity.
            if (enterAnim != 0 && exitAnim != 0) {
                ((Activity) context).overridePendingTransition(enterAnim,
                        exitAnim);
            }
            listener.attachItem(this);
            AdUtils.sendStatistic("THEME_CLICK");
            // After launching, the icon is attached to the listener, a statistic is sent and its
            // badge is cleared.
            clearBadge();
        }
    }

}
