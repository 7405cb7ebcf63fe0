package com.dorriLia.phone7plus.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.dorriLia.phone7plus.DisplaySettingsActivity;
import com.dorriLia.phone7plus.LaucherApplication;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The launcher's model of the apps: the installed launchable apps with their icons, the built-in
 * items, launch counts and the page swipe effect.
 */
public class AppDataStore {
    private static AppDataStore instance;
    private static int effectType = -1;
    private static final String LAUNCH_KEY = "launch_count_";

    /**
     * Bundled icons for well-known apps, by a part of their package name; the current theme may
     * replace each.
     */
    private static final Object[][] THEMED_ICONS = {
            {"calculator", R.drawable.app__calculator}, {"camera", R.drawable.app__camera},
            {"deskclock", R.drawable.app__clock}, {"contacts", R.drawable.app__contacts},
            {"dialer", R.drawable.app__dialer}, {"documentsui", R.drawable.app__download},
            {"gallery", R.drawable.app__gallery}, {"photos", R.drawable.app__gallery},
            {"android.settings", R.drawable.app__settings}, {"email", R.drawable.app__mail},
            {"maps", R.drawable.app__map}, {"music", R.drawable.app__music}, {"mms", R.drawable.app__text},
            {"messaging", R.drawable.app__text}, {"video", R.drawable.app__videos},
            {"chrome", R.drawable.app_chrome}, {"browser", R.drawable.app__browser},
            {"talk", R.drawable.app_com_google_android_talk}, {"facebook", R.drawable.app_facebook},
            {"games", R.drawable.app_gamecenter}, {"android.gm", R.drawable.app_gmail},
            {"googlequicksearchbox", R.drawable.app_google}, {"plus", R.drawable.app_googleplus},
            {"vending", R.drawable.app_store}, {"youtube", R.drawable.app_youtube},
            {"calendar", R.drawable.calendar}};

    private final ArrayList<AppItem> apps = new ArrayList<AppItem>();
    private final ArrayList<AppItem> builtIns = new ArrayList<AppItem>();

    public static AppDataStore getInstance() {
        if (instance == null) {
            instance = new AppDataStore();
        }
        return instance;
    }

    /**
     * Reads the installed launchable apps again, leaving this launcher out, and makes the built-in
     * items anew. Hidden apps stay in the list and go back into HiddenAppManager's list.
     */
    public void loadApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        apps.clear();
        builtIns.clear();
        for (ResolveInfo info : infos) {
            if (!info.activityInfo.packageName.equals(context.getPackageName())) {
                AppItem item = createAppItem(context, info);
                apps.add(item);
                if (HiddenAppManager.getInstance().isHidden(item.activityName)) {
                    HiddenAppManager.getInstance().addHiddenApp(item);
                }
            }
        }
        effectType = PrefUtils.getInt(context, DisplaySettingsActivity.effectTypeKey, DisplaySettingsActivity.effectDefault);
    }

    AppItem createAppItem(Context context, ResolveInfo info) {
        PackageManager pm = context.getPackageManager();
        AppItem item = new AppItem();
        item.packageName = info.activityInfo.packageName;
        item.activityName = info.activityInfo.name;
        item.title = String.valueOf(info.loadLabel(pm));
        item.isSystem = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0;
        item.type = typeOf(item.packageName);
        item.icon = iconFor(item.packageName, info.loadIcon(pm));
        return item;
    }

    /**
     * The clock and calendar apps get the live clock and calendar faces. Other apps are plain
     * (type 0): the badges of RequestCounter show on them and a launch clears them.
     */
    static int typeOf(String packageName) {
        if (packageName.contains("deskclock")) {
            return AppItem.TYPE_SHORTCUT;
        } else if (packageName.contains("calendar")) {
            return AppItem.TYPE_CLEAN;
        }
        return 0;
    }

    /**
     * The bundled icon for a well-known app, else the app's own icon on the common background.
     */
    Bitmap iconFor(String packageName, Drawable appIcon) {
        for (Object[] entry : THEMED_ICONS) {
            if (packageName.contains((String) entry[0])) {
                return ThemeManager.getInstance().getIconBitmap((Integer) entry[1]);
            }
        }
        int size = ScreenUtils.getIconWidth();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        appIcon.setBounds(0, 0, size, size);
        appIcon.draw(new Canvas(bitmap));
        return composite(bitmap, ThemeManager.getInstance().getIconBitmap(R.drawable.app_common_bg), false);
    }

    /**
     * The built-in items (boost, weather, wallpaper, settings, theme, market and the promoted
     * app), made once.
     */
    public ArrayList<AppItem> getBuiltInItems() {
        if (builtIns.isEmpty()) {
            builtIns.add(AppItem.createBoostItem());
            builtIns.add(AppItem.createWeatherItem());
            builtIns.add(AppItem.createWallpaperItem());
            builtIns.add(AppItem.createSettingsItem());
            builtIns.add(AppItem.createThemeItem());
            builtIns.add(AppItem.createMarketItem());
            builtIns.add(AppItem.createAdItem());
        }
        return builtIns;
    }

    /**
     * The built-in item saved under this pseudo package, or null for an app.
     */
    public AppItem findBuiltIn(String packageName) {
        for (AppItem item : getBuiltInItems()) {
            if (item.packageName.equals(packageName)) {
                return item;
            }
        }
        return null;
    }

    public Collection<AppItem> getAllApps() {
        return apps;
    }

    public AppItem findApp(String packageName, String activityName) {
        for (AppItem item : apps) {
            if (item.packageName.equals(packageName) && item.activityName.equals(activityName)) {
                return item;
            }
        }
        return null;
    }

    public boolean isAppInstalled(String packageName) {
        return ShareUtil.isAppInstalled(LaucherApplication.getInstance(), packageName);
    }

    /**
     * Counts each launch of an app.
     */
    public void recordLaunch(AppItem item) {
        Context context = LaucherApplication.getInstance();
        String key = LAUNCH_KEY + item.packageName;
        PrefUtils.putInt(context, key, PrefUtils.getInt(context, key, 0) + 1);
    }

    /**
     * An icon-size picture of src with frame behind it (overlay false) or over it (true).
     */
    public Bitmap composite(Bitmap src, Bitmap frame, boolean overlay) {
        int w = ScreenUtils.getIconWidth();
        int h = ScreenUtils.getIconHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Rect all = new Rect(0, 0, w, h);
        if (!overlay) {
            canvas.drawBitmap(frame, null, all, null);
        }
        canvas.drawBitmap(src, null, all, null);
        if (overlay) {
            canvas.drawBitmap(frame, null, all, null);
        }
        return result;
    }

    public static void setEffectType(int type) {
        effectType = type;
    }

    public static int getEffectType() {
        if (effectType < 0) {
            effectType = PrefUtils.getInt(LaucherApplication.getInstance(), DisplaySettingsActivity.effectTypeKey,
                    DisplaySettingsActivity.effectDefault);
        }
        return effectType;
    }
}
