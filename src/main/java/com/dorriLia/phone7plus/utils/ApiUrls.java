/*
 * Holds the launcher's service endpoints as statics, with a few fixed display and package
 * constants. Each URL getter appends a fixed path to baseUrl, except the weather host and geocode
 * URL, which live in their own fields; init may rewrite all three together. Callers that run
 * before init, or when the property is absent, get the defaults. The Context parameters of init,
 * getPromoteUrl and getAdSourceUrl are not read.
 */
package com.dorriLia.phone7plus.utils;

import android.content.Context;
import android.os.Build;

/**
 * Every address of the app's web service, built from one base URL. init reads the base from the
 * system property "api.base.url"; without it the placeholder host stays. The weather and
 * geocoding services keep their own hosts unless the property points everything elsewhere.
 */
public class ApiUrls {
    public static final String DEFAULT_BASE_URL = "http://launcherapi.example";
    public static String CHANNEL = "official";
    public static String OS9_PACKAGE = "com.example.launcher.os9";
    public static String I9_PACKAGE = "com.example.launcher.i9";
    public static String I10_PACKAGE = "com.viplauncher.launcheros10.iphone7plus";
    public static String MARKET_PACKAGE = "com.android.vending";
    public static String defaultThemeFile = "default.theme";
    public static String defaultThemeId = "default";

    private static String baseUrl = DEFAULT_BASE_URL;
    private static String weatherHost = "https://query.yahooapis.com";
    private static String geocodeUrl = "https://maps.googleapis.com/maps/api/geocode/json";

    public static void init(Context context) {
        // System.getProperty reads a Java system property of this process, not an Android system
        // property set with setprop.
        String url = System.getProperty("api.base.url");
        if (url != null && url.length() > 0) {
            baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
            // Weather and geocode follow the override, so one property redirects every request;
            // the geocode path keeps its usual suffix on the new host.
            weatherHost = baseUrl;
            geocodeUrl = baseUrl + "/maps/api/geocode/json";
        }
    }

    public static String getWeatherHost() {
        return weatherHost;
    }

    public static int getIconAlpha() {
        return 180;
    }

    public static int getBackgroundAlpha() {
        return 200;
    }

    public static String getUserAgent() {
        // Builds a browser-style agent from the OS release and model, e.g. release 9 on model X
        // gives "Mozilla/5.0 (Linux; Android 9; X)".
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static String getThemeListUrl() {
        return baseUrl + "/theme/list";
    }

    public static String getThemeActionUrl() {
        return baseUrl + "/theme/action";
    }

    public static String getWallpaperListUrl() {
        return baseUrl + "/wallpaper/categories";
    }

    public static String getCategoryWallpapersUrl() {
        return baseUrl + "/wallpaper/list";
    }

    public static String getWebUrl() {
        return baseUrl + "/web/market";
    }

    public static String getForumUrl() {
        return baseUrl + "/web/forum";
    }

    public static String getWebsiteUrl() {
        return baseUrl + "/web/website";
    }

    public static String getFacebookUrl() {
        return baseUrl + "/web/facebook";
    }

    public static String getTwitterUrl() {
        return baseUrl + "/web/twitter";
    }

    public static String getGooglePlusUrl() {
        return baseUrl + "/web/googleplus";
    }

    public static String getUpdateUrl() {
        return baseUrl + "/web/update";
    }

    public static String getUpgradeUrl() {
        return baseUrl + "/app/upgrade";
    }

    public static String getInnerAppInfoUrl() {
        return baseUrl + "/app/inner";
    }

    public static String getPromoteUrl(Context context) {
        return baseUrl + "/app/promote";
    }

    public static String getUsageReportUrl() {
        return baseUrl + "/stat/usage";
    }

    public static String getFeedbackUrl() {
        return baseUrl + "/feedback/submit";
    }

    public static String getFeedbackListUrl() {
        return baseUrl + "/feedback/list";
    }

    public static String getCityDbApiUrl() {
        return baseUrl + "/weather/citydb";
    }

    public static String getLocationApiUrl() {
        return baseUrl + "/location/ip";
    }

    public static String getGeocodeApiUrl() {
        return geocodeUrl;
    }

    public static String getAdSourceUrl(Context context) {
        return baseUrl + "/ad/source";
    }

    public static String getAdsUrl() {
        return baseUrl + "/ad/inmobi";
    }

    public static String getAdClickUrl() {
        // Unlike the other paths this one ends with "/", so whatever a caller appends becomes the
        // next path segment.
        return baseUrl + "/link/adclick/";
    }

    public static String getPopupConfigUrl() {
        return baseUrl + "/ad/popup";
    }
}
