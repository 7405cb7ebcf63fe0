/*
 * Singleton that starts ad and rule loading. startLoad and refreshRules each hand work to a task
 * on a new thread, passing this loader and a context. Loaded data sits in static fields that every
 * caller shares. refreshRules limits itself to one run per day by a stored timestamp, unless
 * forced.
 */
package com.dorriLia.phone7plus.data;

import android.app.AlarmManager;
import android.content.Context;

import com.dorriLia.phone7plus.LaucherApplication;
import com.dorriLia.phone7plus.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AdLoader {

    String tag = "AdLoader";
    private static AdLoader instance;
    public static boolean isLoading = false;

    public static AdRule ruleCache = new AdRule();

    // 缓存的广告数据集
    public static ArrayList ads = new ArrayList();
    public static HashMap adMap = new HashMap();

    private final long ruleIntervalMs = AlarmManager.INTERVAL_DAY;
    private String lastAdKey = "LASTGATAD";

    private String ruleTimeKey = "get_rule_time";
    private String ruleIconKey = "get_rule_icon";

    public static AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
            // ensureList runs only on first creation, and restores ads if it was set to null.
            ensureList();
        }

        return instance;
    }

    public static void ensureList() {
        if (ads == null) {
            ads = new ArrayList();
        }
    }

    public void startLoad(Context context) {// 加载广告数据集的线程
        new Thread(new AdSourceFetchTask(this, context)).start();
    }

    public void refreshRules(boolean force) {
        Context context = LaucherApplication.getInstance();
        Date date = new Date(System.currentTimeMillis());
        // Example: a stored time of 0 puts the elapsed time far above one day (86,400,000 ms), so
        // the task starts. A time stored an hour ago skips the task unless force is true. The
        // stored text must parse as a long.
        if (force
                || date.getTime()
                        - Long.parseLong(PrefUtils.getString(context,
                                "feedback_content_time", "0")) > ruleIntervalMs) {
            new Thread(new FeedbackFetchTask(this, context, force)).start();
        }
    }
}
