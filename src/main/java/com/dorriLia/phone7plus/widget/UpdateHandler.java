/*
 * Runs on the Looper of the thread that created the MarketIconItem and applies a finished
 * MarketUpdateTask result to it. It redraws title and icon, saves the item, then records the check
 * time and the server update_time so later checks can skip unchanged data.
 */
package com.dorriLia.phone7plus.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.utils.PrefUtils;

import java.util.Date;

class UpdateHandler extends Handler {
    final MarketIconItem owner;

    UpdateHandler(MarketIconItem view) {
        this.owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other message code is ignored.
        if (msg.what == owner.updateWhat) {
            owner.setTitle(owner.appInfo.title);
            owner.setIcon(owner.appInfo.icon);
            AppItem.saveItem(owner.context, owner.appInfo);
            owner.invalidateBounds();
            PrefUtils.putString(owner.context,
                    "last_update_market",
                    "" + new Date().getTime());
            PrefUtils.putString(owner.context, AppItem.MARKET_UPDATE_TIME_KEY, owner.appInfo.iconPath);
            Log.i("icon", "UPDATE_MARKET_SUCCESS!!!!");
        }
    }
}
