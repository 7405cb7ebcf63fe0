/*
 * Wraps one private SharedPreferences file with typed get and put helpers, and gathers device
 * facts from the framework and the JVM. Every put commits synchronously, so the write reaches disk
 * before the call returns and blocks the calling thread meanwhile. isFirstLaunch and getDeviceId
 * build on those helpers to keep one-time state across runs. getDefaultHomePackage is the check
 * that GuidingService polls to see whether this app has become the home app.
 */
package com.dorriLia.phone7plus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.dorriLia.phone7plus.data.ShareUtil;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DateFormatSymbols;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's preferences, plus the device facts sent with every request.
 */
public class PrefUtils {
    private static final String PREFS_NAME = "launcher_prefs";
    private static final String FIRST_LAUNCH_KEY = "first_launch";
    private static final String DEVICE_ID_KEY = "device_id";

    private static SharedPreferences prefs(Context context) {
        // Every helper goes through this, so all keys share the one file "launcher_prefs".
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return ShareUtil.isAppInstalled(context, packageName);
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /**
     * True only the first time it is asked after installation.
     */
    public static boolean isFirstLaunch(Context context) {
        // Reading with default true and then storing false makes the first call after install, or
        // after the app's data is cleared, return true, and later calls false.
        boolean first = getBoolean(context, FIRST_LAUNCH_KEY, true);
        if (first) {
            putBoolean(context, FIRST_LAUNCH_KEY, false);
        }
        return first;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to "" when the package can't be found or has no versionName, just as
        // getVersionCode falls back to 0, so callers never get null here.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The package of the activity that answers the HOME intent, or "android" when the user has
     * chosen none yet (the system's chooser answers).
     */
    public static String getDefaultHomePackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // A null resolve or activityInfo returns null rather than a package; GuidingService calls
        // equals on its own name with this value, so null simply counts as not the default home.
        if (info == null || info.activityInfo == null) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    /**
     * A random id made on first use and kept in the preferences.
     */
    public static synchronized String getDeviceId(Context context) {
        String id = getString(context, DEVICE_ID_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            putString(context, DEVICE_ID_KEY, id);
        }
        return id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getWeekdayName(int calendarDayOfWeek) {
        // getWeekdays is indexed by the Calendar day constants, SUNDAY = 1 to SATURDAY = 7, in the
        // default locale; a value outside 0..7 throws ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols().getWeekdays()[calendarDayOfWeek];
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Needs all three: a ConnectivityManager, a connected active network, and that network
        // being WiFi; mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 1 when an su binary is present, else 0.
     */
    public static int getRootState() {
        // Checks only these three fixed paths; the first that exists gives 1, while su found
        // elsewhere, or a lookup that can't be made, gives 0.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return 1;
            }
        }
        return 0;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The first IPv4 address that is not a loopback one, or 0.0.0.0.
     */
    public static String getIpAddress() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, so with
            // several networks up the result is whichever comes first; IPv6 addresses are passed
            // over.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // No interface can be read: fall through.
        }
        return "0.0.0.0";
    }

    public static String getLanguage(Context context) {
        // Ignores its Context and reads the JVM default locale, e.g. "en" for English.
        return Locale.getDefault().getLanguage();
    }
}
