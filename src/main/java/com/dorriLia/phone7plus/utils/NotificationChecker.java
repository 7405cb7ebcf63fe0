/*
 * Can broadcast a request to NotificationListenService about AppItem.SETTING_PACKAGE.
 * checkNotificationStatus only delegates to the private sender. That sender broadcasts only when
 * four things hold: PrefUtils.getVersionCode equals JELLY_BEAN (16), the device runs API 18 or
 * later, the request counter for the settings package is zero, and "setting_notification_read" is
 * false.
 */
package com.dorriLia.phone7plus.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.RequestCounter;
import com.dorriLia.phone7plus.service.NotificationListenService;

public class NotificationChecker {
    public static void checkNotificationStatus(Context context) {
        sendNotificationBroadcast(context);
    }

    private static void sendNotificationBroadcast(Context context) {

        if (PrefUtils.getVersionCode(context) == Build.VERSION_CODES.JELLY_BEAN&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2) {
            boolean isRead = PrefUtils.getBoolean(context, "setting_notification_read", false);
            if (RequestCounter.getInstance().getTotal(AppItem.SETTING_PACKAGE) == 0
                    && !isRead) {
			 final Intent intent = new Intent(NotificationListenService.ACTION);
            intent.putExtra(NotificationListenService.EXTRA_TYPE, 1);
            intent.putExtra(NotificationListenService.EXTRA_PACKAGE, AppItem.SETTING_PACKAGE);
            context.sendBroadcast(intent);
            }
        }
    }
}
