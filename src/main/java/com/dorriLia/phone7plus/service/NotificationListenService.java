package com.dorriLia.phone7plus.service;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.dorriLia.phone7plus.data.RequestCounter;

/**
 * Counts the notifications each app posts, for the badges on the home icons. ACTION asks the
 * launcher to count EXTRA_TYPE for EXTRA_PACKAGE; ACTION_STATE_CHANGED says that access was
 * taken back.
 */
public class NotificationListenService extends NotificationListenerService {
    public static String ACTION = "com.dorriLia.phone7plus.action.NOTIFICATION_COUNT";
    public static String ACTION_STATE_CHANGED = "com.dorriLia.phone7plus.action.NOTIFICATION_STATE_CHANGED";
    public static String EXTRA_TYPE = "type";
    public static String EXTRA_PACKAGE = "package";
    /** The count type of a posted notification. */
    public static int TYPE_NOTIFICATION = 0;

    /**
     * True when the user has let this service read notifications.
     */
    public static boolean isEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return enabled != null
                && enabled.contains(new ComponentName(context, NotificationListenService.class).flattenToString());
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn.isClearable() && !sbn.getPackageName().equals(getPackageName())) {
            RequestCounter.getInstance().increaseShow(TYPE_NOTIFICATION, sbn.getPackageName());
        }
    }
}
