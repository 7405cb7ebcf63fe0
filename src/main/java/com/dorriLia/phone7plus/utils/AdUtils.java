/*
 * Builds ad click-tracking URLs on ApiUrls.getAdClickUrl and passes statistics to ActivityTracker.
 * buildAdClickUrl only returns its URL. openAdLink builds a shorter URL that marks the app as
 * installed and sends it through HttpHelper.httpGet.
 */
package com.dorriLia.phone7plus.utils;

import android.os.Looper;
import android.text.TextUtils;

import com.dorriLia.phone7plus.ActivityTracker;
import com.dorriLia.phone7plus.LaucherApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdUtils {
    private static String TAG = "Statistic";

    /**
     * Only origUrl is percent-encoded; channel, package, deviceId and adAppId are appended as they
     * are, and is_installed is fixed at 0.
     */
    public static String buildAdClickUrl(String origUrl, String adAppId) {
        try {
        String encodeUrl = URLEncoder.encode(origUrl, "UTF-8");

        StringBuilder sb = new StringBuilder();
        sb.append(ApiUrls.getAdClickUrl());
        sb.append("?");
        sb.append("url").append("=").append(encodeUrl);
        sb.append("&").append("is_installed").append("=0");
        sb.append("&").append("channel").append("=").append(ApiUrls.CHANNEL);
        sb.append("&").append("package").append("=").append(LaucherApplication.getInstance().getApplicationInfo().packageName);
        sb.append("&").append("deviceId").append("=").append(PrefUtils.getDeviceId(LaucherApplication.getInstance()));
        sb.append("&").append("ad_appid").append("=").append(adAppId);
        return sb.toString();

        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            // Java always supports UTF-8, so this branch is not reached in practice.
            return null;
        }
    }

    public static void sendStatistic(String data) {
        ActivityTracker.track(LaucherApplication.getInstance().getApplicationContext(), data);
    }

    public static void openAdLink(String str) {
        String url = TextUtils.concat(
                ApiUrls.getAdClickUrl(),
                "?",
                "is_installed",
                "=1",
                "&",
                "ad_appid",
                "=",
                str
        ).toString();
        // Android forbids network calls on the main thread, so from there the GET runs on a new
        // thread through AdLinkTask; on any other thread it blocks. httpGet still appends its
        // device parameters after ad_appid.
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
            new Thread(new AdLinkTask(url)).start();
        else
            HttpHelper.httpGet(url);
    }
}
