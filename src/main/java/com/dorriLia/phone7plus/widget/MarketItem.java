/*
 * Desktop icon that starts WebActivity. Construction takes the themed market icon and the
 * localized title, sets the icon on its AppItem and saves the item, so the record is stored each
 * time one is built. Clicks do nothing in editing mode.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.content.Intent;

import com.dorriLia.phone7plus.WebActivity;
import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

public class MarketItem extends DesktopIcon {

    protected static String TAG = MarketItem.class.getSimpleName();

    public MarketItem(Context context, AppItem item) {
        super(context, item);
        init(context);
    }

    private void init(Context context) {

        maskWidth = ScreenUtils.getIconWidth();
        maskHeight = ScreenUtils.getIconHeight();
        icon = ThemeManager.getInstance().getIconBitmap(R.drawable.icon_market);

        setTitle(context.getString(R.string.v8_market));
        appInfo.icon = icon;

        AppItem.saveItem(context, appInfo);
    }

    @Override
    public void onClick(int index, int clickType) {
        // Outside editing mode, a click opens WebActivity and records an OSMARKET_CLICK statistic.
        if (listener.isEditing()) {
        } else {
            context.startActivity(new Intent(context, WebActivity.class));
            AdUtils.sendStatistic("OSMARKET_CLICK");
        }
    }
}
