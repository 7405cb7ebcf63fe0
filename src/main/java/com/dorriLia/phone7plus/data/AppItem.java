/*
 * Models one launcher grid entry (installed app, folder or built-in tile) and persists it through
 * the app-info content provider. The create factories build built-in tiles whose package and
 * activity both hold a fixed pseudo name, loadItems turns provider rows into items, and saveItem
 * writes one back keyed by its package and activity, then clears any other row in the same slot.
 * launchItem opens the screen behind a built-in tile by its type. The market getters and setters
 * keep the ad tile's target package, activity and download URL in preferences, with the built-in
 * constants as defaults.
 */
package com.dorriLia.phone7plus.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dorriLia.phone7plus.CityListActivity;
import com.dorriLia.phone7plus.LaucherApplication;
import com.dorriLia.phone7plus.SettingActivity;
import com.dorriLia.phone7plus.ThemeActivity;
import com.dorriLia.phone7plus.WallpaperActivityOnline;
import com.dorriLia.phone7plus.WeatherDetailActivity;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class AppItem {

    public String packageName = null;
    public String activityName = null;
    public String title = null;
    public String shortTitle;
    /**
     * A folderId of -1 marks an item outside any folder; saveItem then also removes a folder
     * stored at the same page and position.
     */
    public long folderId = -1;
    /**
     * A page or position of -1 means the item has no slot, and saveItem then skips the slot
     * cleanup.
     */
    public int page = -1;
    public int position = -1;
    /**
     * loadItems copies the loaded page and position here, so these keep the slot last read from
     * the provider; saveItem only logs them and never writes them.
     */
    public int storedPage = -1;
    public int storedPosition = -1;
    /**
     * Stored as the issystem column; every factory sets it to 1.
     */
    public int isSystem = 0;
    public Bitmap icon = null;
    // 1 app, 2 folder, 3 boost, 4 clean, 5 shortcut 6 weather  7 wallpaper 8 设置项 9 theme 10 v8 market 11 广告应用
    public int type;
    /**
     * Only the factories set this. Like the type field, it is neither saved nor loaded, so items
     * from loadItems keep false here and type 0.
     */
    public boolean builtIn = false;

    /**
     * splashActivity, marketPackage and url are filled only by createAdItem; launchItem reads the
     * ad target from preferences, not from these fields.
     */
    public String splashActivity;    //activity 名称，主要是广告用
    public String marketPackage;
    public String url;
    public String extraInfo;
    // The promoted app's update time from the server.
    public String iconPath;

    /**
     * Values of the type field. launchItem compares against them with ==, and types 1 to 5 start
     * nothing there.
     */
    public static int TYPE_APP = 1;
    public static int TYPE_FOLDER = 2;
    public static int TYPE_BOOST = 3;
    public static int TYPE_CLEAN = 4;
    public static int TYPE_SHORTCUT = 5;
    public static int TYPE_WEATHER = 6;
    public static int TYPE_WALLPAPER = 7;
    public static int TYPE_SETTING = 8;
    public static int TYPE_THEME = 9;
    public static int TYPE_MARKET = 10;
    public static int TYPE_AD = 11;



    /**
     * Pseudo names stored as both the package and the activity of built-in tiles, so saveItem's
     * package/activity key finds the same row for a tile on every save.
     */
    public static String BOOST_PACKAGE = "boost";
    public static String WALLPAPER_PACKAGE = "wallpaper";
    public static String SETTING_PACKAGE = "home.setting";
    public static String THEME_PACKAGE = "theme";
    public static String WEATHER_PACKAGE = "weather";
    public static String V8_MARKET_PACKAGE = "com.appvv.v8.market";
    public static String AD_PACKAGE = "com.appvv.ad";
    public static String MARKET_SPLASH_ACTIVITY = "com.vshare.market.lite.SplashActivity";
    public static String MARKET_APP_PACKAGE = "com.vshare.market.lite";
    public static String MARKET_APP_URL = "https://play.google.com/store/apps/details?id=com.vshare.market.lite";

    /**
     * Preference keys read and written by the market getters and setters below.
     */
    public static String MARKET_ACTIVITY_KEY = "market_activity";
    public static String MARKET_PKGNAME_KEY = "market_pkgname";
    public static String MARKET_DOWNLOAD_URL_KEY = "market_download_url";
    public static String MARKET_UPDATE_TIME_KEY = "market_update_time";


    public AppItem() {
    }

    /**
     * Copies identity, slot and flags. The three strings must be non-null or new String throws
     * NullPointerException, and the Bitmap is shared, not duplicated. type, builtIn, shortTitle
     * and the ad fields keep their defaults.
     */
    public AppItem(AppItem other) {
        packageName = new String(other.packageName);
        activityName = new String(other.activityName);
        title = new String(other.title);
        folderId = other.folderId;
        page = other.page;
        position = other.position;
        storedPage = other.storedPage;
        storedPosition = other.storedPosition;
        isSystem = other.isSystem;
        icon = other.icon;
    }

    //---------- 主要公共接口 -----------------

    /**
     * 创建系统项（power boost）
     */
    public static AppItem createBoostItem() {

        // Each factory reads its title from the application's resources and gives the tile a blank
        // screen-sized ARGB_8888 bitmap at 4 bytes per pixel; for example, 1080 by 1920 comes to
        // 8,294,400 bytes per tile.
        Context context = LaucherApplication.getInstance();

        AppItem newItem = new AppItem();
        newItem.title = context.getResources().getString(R.string.item_boost_title);
        newItem.type = TYPE_BOOST;
        newItem.activityName = BOOST_PACKAGE;
        newItem.packageName = BOOST_PACKAGE;
        newItem.isSystem = 1;
        newItem.builtIn = true;

        newItem.icon = Bitmap.createBitmap(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight(),
                Bitmap.Config.ARGB_8888);

        return newItem;

    }

    /**
     * 创建壁纸ITEM
     */
    public static AppItem createWallpaperItem() {

        Context context = LaucherApplication.getInstance();

        AppItem newItem = new AppItem();
        newItem.title = context.getResources().getString(R.string.item_wallpaper_title);
        newItem.type = TYPE_WALLPAPER;
        newItem.activityName = WALLPAPER_PACKAGE;
        newItem.packageName = WALLPAPER_PACKAGE;
        newItem.isSystem = 1;
        newItem.builtIn = true;

        newItem.icon = Bitmap.createBitmap(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight(),
                Bitmap.Config.ARGB_8888);

        return newItem;

    }

    /**
     * 创建设置ITEM
     */
    public static AppItem createSettingsItem() {

        Context context = LaucherApplication.getInstance();

        AppItem newItem = new AppItem();
        newItem.title = context.getResources().getString(R.string.launcher_settings);
        newItem.type = TYPE_SETTING;
        newItem.activityName = SETTING_PACKAGE;
        newItem.packageName = SETTING_PACKAGE;
        newItem.isSystem = 1;
        newItem.builtIn = true;

        newItem.icon = Bitmap.createBitmap(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight(),
                Bitmap.Config.ARGB_8888);

        return newItem;
    }

    /**
     * 创建theme ITEM
     */
    public static AppItem createThemeItem() {

        Context context = LaucherApplication.getInstance();

        AppItem newItem = new AppItem();
        newItem.title = context.getResources().getString(R.string.item_theme_title);
        newItem.type = TYPE_THEME;
        newItem.activityName = THEME_PACKAGE;
        newItem.packageName = THEME_PACKAGE;
        newItem.isSystem = 1;
        newItem.builtIn = true;

        newItem.icon = Bitmap.createBitmap(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight(),
                Bitmap.Config.ARGB_8888);
        return newItem;

    }


    /**
     * 创建V8 market ITEM
     */
    public static AppItem createMarketItem() {

        Context context = LaucherApplication.getInstance();

        AppItem newItem = new AppItem();
        newItem.title = context.getResources().getString(R.string.v8_market);
        newItem.type = TYPE_MARKET;
        newItem.activityName = V8_MARKET_PACKAGE;
        newItem.packageName = V8_MARKET_PACKAGE;
        newItem.isSystem = 1;
        newItem.builtIn = true;

        newItem.icon = Bitmap.createBitmap(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight(),
                Bitmap.Config.ARGB_8888);

        return newItem;

    }

    /**
     * 创建ad ITEM
     */
    public static AppItem createAdItem() {

        Context context = LaucherApplication.getInstance();

        AppItem newItem = new AppItem();
        // The ad tile reuses the market title string; only the type, the pseudo names and the
        // three ad fields differ from createMarketItem.
        newItem.title = context.getResources().getString(R.string.v8_market);
        newItem.type = TYPE_AD;
        newItem.activityName = AD_PACKAGE;
        newItem.packageName = AD_PACKAGE;
        newItem.splashActivity=MARKET_SPLASH_ACTIVITY;
        newItem.marketPackage=MARKET_APP_PACKAGE;
        newItem.url = MARKET_APP_URL;
        newItem.isSystem = 1;
        newItem.builtIn = true;

        newItem.icon = Bitmap.createBitmap(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight(),
                Bitmap.Config.ARGB_8888);

        return newItem;

    }


    /**
     * 创建天气ITEM
     */
    public static AppItem createWeatherItem() {

        Context context = LaucherApplication.getInstance();

        AppItem newItem = new AppItem();
        newItem.title = context.getResources().getString(R.string.weather_item);
        newItem.type = TYPE_WEATHER;
        newItem.activityName = WEATHER_PACKAGE;
        newItem.packageName = WEATHER_PACKAGE;
        newItem.isSystem = 1;
        newItem.builtIn = true;

        newItem.icon = Bitmap.createBitmap(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight(),
                Bitmap.Config.ARGB_8888);

        return newItem;
    }


    //---------- 元数据操作 -----------------

    /**
     * 读取DB APP_INFO项
     */
    public static ArrayList loadItems(Context context) {

        ArrayList ret = null;

        ContentResolver cr = context.getContentResolver();
        // Returns null, not an empty list, when the query yields no cursor or no rows, so callers
        // must handle null.
        Cursor cur = cr.query(Provider.APP_INFO_URI, PROJECTION, null, null, null);
        if (cur != null) {

            if (cur.moveToFirst()) {

                ret = new ArrayList();

                cur.moveToFirst();
                while (!cur.isAfterLast()) {

                    AppItem ai = new AppItem();

                    // Columns are read by name, so their order in PROJECTION does not matter; type
                    // and builtIn are not columns and stay at their defaults.
                    ai.title = cur.getString(cur.getColumnIndex("title"));
                    ai.packageName = cur.getString(cur.getColumnIndex("package"));
                    ai.activityName = cur.getString(cur.getColumnIndex("activity"));
                    ai.folderId = cur.getLong(cur.getColumnIndex("folder_id"));
                    ai.isSystem = cur.getInt(cur.getColumnIndex("issystem"));
                    ai.page = cur.getInt(cur.getColumnIndex("page"));
                    ai.position = cur.getInt(cur.getColumnIndex("position"));
                    ai.storedPage = ai.page;
                    ai.storedPosition = ai.position;

                    // Read icon bytes and decode
                    byte[] iconBytes = cur.getBlob(cur.getColumnIndex("icon"));
                    // A missing blob leaves icon null, and decodeByteArray also returns null for
                    // bytes it cannot decode.
                    if (iconBytes != null) {
                        ai.icon = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                    }

                    // contains matches substrings, so any package name that includes one of these
                    // pseudo names is logged, not only the built-in tiles.
                    if (ai.packageName.contains(WALLPAPER_PACKAGE) || ai.packageName.contains(THEME_PACKAGE)||ai.packageName.contains(V8_MARKET_PACKAGE)) {
                        Log.e("icon", "readIcon++++" + ai.title + " page=" + ai.page + " position=" + ai.position + " storedPage=" + ai.storedPage + " storePosition=" + ai.storedPosition + " FolderID=" + ai.folderId);

                    }

                    ret.add(ai);

                    cur.moveToNext();
                }

                // The cursor is closed on both branches; only the null-cursor case has nothing to
                // close.
                cur.close();

            } else {

                cur.close();
            }
        }

        return ret;
    }

    /**
     * 删除DB APP-INFO项
     */
    public static void deleteItemAt(Context context, int screen, int cell, long folderId) {

        ContentResolver cr = context.getContentResolver();

        // Deletes every row in that slot of that folder; for screen 2, cell 5 and folderId -1 the
        // clause reads page=2 and position=5 and folder_id=-1.
        String sels = "page=" + screen + " and " +
                "position=" + cell + " and folder_id=" + folderId;

        cr.delete(Provider.APP_INFO_URI, sels, null);

    }

    public static void launchItem(Context context, AppItem appItem) {

        // Only wallpaper, theme, setting, weather and ad tiles are handled; any other type falls
        // through and nothing starts.
        if (appItem.type == TYPE_WALLPAPER) {

            //启动应用
            Intent intentWallpaper = new Intent(context, WallpaperActivityOnline.class);
            context.startActivity(intentWallpaper);

            AdUtils.sendStatistic("WALLPAPER_CLICK");

        } else if (appItem.type == TYPE_THEME) {

            Intent intentTheme = new Intent(context, ThemeActivity.class);
            context.startActivity(intentTheme);
            AdUtils.sendStatistic("THEME_CLICK");

        } else if (appItem.type == TYPE_SETTING) {

            Intent intentSetting = new Intent(context, SettingActivity.class);
            context.startActivity(intentSetting);
            AdUtils.sendStatistic("SETTING_CLICK");

        } else if (appItem.type == TYPE_WEATHER) {

            AdUtils.sendStatistic("WEATHER_CLICK");

            // Without a usable city the weather screen is skipped. The city list opens only when
            // the city database reports ready, and isReady may instead start the database download
            // and return false, so the tap then shows nothing.
            CityLocation cityLocation = LocationService.getInstance().getCityLocation(context);
            if (cityLocation == null || cityLocation.city.equals("Unknown") || cityLocation.country.equals("Unknown")) {
                if (CityDatabase.getInstance().isReady()) {
                    Intent intent = new Intent(context, CityListActivity.class);
                    context.startActivity(intent);
                }
                return;
            }

            //启动应用
            Intent intentWeather = new Intent(context, WeatherDetailActivity.class);
            context.startActivity(intentWeather);


        }else if (appItem.type == TYPE_AD) {

            String marketPkg = getMarketPackage(context);
            String marketActivity = getMarketActivity(context);
            String downloadUrl = getMarketDownloadUrl(context);

            // The installed check uses marketPkg even when only marketActivity is non-null; when
            // the check fails, the download URL is opened instead.
            if((marketPkg != null || marketActivity != null) && PrefUtils.isInstalled(context, marketPkg)) {
                //设置过market且已经安装了，则直接打开

                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setClassName(marketPkg, marketActivity);
                // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);
            }else {
                //直接进入下载页面
                if (downloadUrl != null && !downloadUrl.equals("")) {

                    // A null or empty URL makes the tap do nothing. After the view intent starts,
                    // a statistic is sent only when this app's package matches one of three known
                    // names.
                    Intent intent = new Intent();
                    //执行动作
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(downloadUrl);
                    //设置intent的data
                    intent.setData(content_url);
                    context.startActivity(intent);

                    String packageName = context.getPackageName();
                    if (packageName.equals(ApiUrls.OS9_PACKAGE)) {
                        AdUtils.sendStatistic("AD_OS9_SEARCH_ICON_CLICK");
                    } else if (packageName.equals(ApiUrls.I9_PACKAGE)) {
                        AdUtils.sendStatistic("AD_I9_SEARCH_ICON_CLICK");
                    } else if (packageName.equals(ApiUrls.I10_PACKAGE)) {
                        AdUtils.sendStatistic("AD_I10_SEARCH_ICON_CLICK");
                    }

                }
            }

        }

    }

    /**
     * UPDATE APP-INFO项
     */
    public static synchronized void saveItem(Context context, AppItem item) {

        // The method is synchronized on the class, so the query for an existing row and the insert
        // or update that follows are not interleaved between threads; a null item is ignored.
        if (item == null) return;

        if (item.icon == null) {
        }

        // type, builtIn, shortTitle and the stored slot are not written; only these columns and
        // the icon are kept.
        ContentValues values = new ContentValues();

        values.put("title", item.title);
        values.put("package", item.packageName);
        values.put("activity", item.activityName);
        values.put("folder_id", item.folderId);
        values.put("issystem", item.isSystem);
        values.put("page", item.page);
        values.put("position", item.position);

        ContentResolver cr = context.getContentResolver();

        // The package plus the activity is the row key: an existing row is updated, otherwise a
        // new one is inserted.
        String sels = "package='" + item.packageName + "'" + " and " +
                "activity='" + item.activityName + "'";
        Cursor cur = cr.query(Provider.APP_INFO_URI, PROJECTION, sels, null, null);

        if (item.packageName.contains(THEME_PACKAGE) || item.packageName.contains(THEME_PACKAGE)||item.packageName.contains(V8_MARKET_PACKAGE)) {
            Log.e("icon", "saveIcon++++ AppInfo" + item.title + " page=" + item.page + " position=" + item.position + " storedPage=" + item.storedPage + " storePosition=" + item.storedPosition + " FolderID=" + item.folderId);

        }

        // With no cursor the row is inserted unconditionally and the slot cleanup below is
        // skipped.
        if (cur == null) {

            values.put("icon", toPngBytes(item.icon));
            cr.insert(Provider.APP_INFO_URI, values);

        } else {

            if (cur.getCount() == 0) {
                values.put("icon", toPngBytes(item.icon));
                cr.insert(Provider.APP_INFO_URI, values);
            } else {
                // Before the application reports ready, an update keeps the icon blob already
                // stored and changes only the other columns; inserts always write the icon, which
                // may be null.
                if (LaucherApplication.getInstance().isReady()) {
                    values.put("icon", toPngBytes(item.icon));
                }
                cr.update(Provider.APP_INFO_URI, values, sels, null);
            }

            cur.close();

            // After saving a placed item, other rows in the same page, position and folder are
            // deleted: every row but this item's own package/activity pair. This runs only when
            // the query returned a cursor.
            if (item.page != -1 && item.position != -1) {
                String selection = "page=" + item.page + " and " +
                        "position=" + item.position + " and " +
                        "folder_id=" + item.folderId + " and not (" +
                        "package='" + item.packageName + "'" + " and " +
                        "activity='" + item.activityName + "')";
                cr.delete(Provider.APP_INFO_URI, selection, null);

                // A top-level item also removes a folder saved at its page and position; items
                // inside a folder leave folders untouched.
                if (item.folderId == -1) {
                    FolderInfo.deleteAt(context, item.page, item.position);
                }

            }

        }

    }

    /**
     * Returns null for a null or recycled bitmap. PNG is lossless, so the quality value 100 has no
     * effect, and closing a ByteArrayOutputStream does nothing.
     */
    private static byte[] toPngBytes(Bitmap b) {

        byte[] ret = null;

        if (b != null && !b.isRecycled()) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, stream);
            ret = stream.toByteArray();
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;

    }

    /**
     * Starts the package's launcher entry in a new task. A null context or empty name just
     * returns, and a package without a launch intent is only logged.
     */
    public static void startAppByPackage(Context context, String packageName) {

        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }

        PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = packageManager.getLaunchIntentForPackage(packageName);

        if (mainIntent != null) {
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        } else {
            Log.e("startActByPck", "can not get launcher intent with package name:" + packageName);
        }

    }

    public static String getMarketUpdateTime(Context context) {

        // Returns the string 0 when no update time has been stored.
        return PrefUtils.getString(context, AppItem.MARKET_UPDATE_TIME_KEY, "0");
    }

    public static void setMarketActivity(Context context, String activity) {
        PrefUtils.putString(context, AppItem.MARKET_ACTIVITY_KEY, activity);
    }

    public static String getMarketActivity(Context context) {
        // The market getters fall back to the built-in market activity, package and URL when
        // nothing has been stored.
        return PrefUtils.getString(context, AppItem.MARKET_ACTIVITY_KEY, AppItem.MARKET_SPLASH_ACTIVITY);
    }

    public static void setMarketPackage(Context context, String packageName) {

        PrefUtils.putString(context, AppItem.MARKET_PKGNAME_KEY, packageName);
    }

    public static String getMarketPackage(Context context) {


        return PrefUtils.getString(context, AppItem.MARKET_PKGNAME_KEY, AppItem.MARKET_APP_PACKAGE);
    }

    public static String getMarketDownloadUrl(Context context) {
        return PrefUtils.getString(context, AppItem.MARKET_DOWNLOAD_URL_KEY, AppItem.MARKET_APP_URL);
    }

    public static void setMarketDownloadUrl(Context context, String downloadurl) {
        PrefUtils.putString(context, AppItem.MARKET_DOWNLOAD_URL_KEY, downloadurl);
    }

    // --------------- 辅助定义 ----------------

    private static String[] PROJECTION = new String[]{"_id",
            "title",
            "activity",
            "package",
            "icon",
            "issystem",
            "page",
            "position",
            "folder_id"};

}
