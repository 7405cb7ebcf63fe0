/*
 * Builds the home screen and keeps it current. onCreate lays out the WorkSpace, gives the shared
 * handler to RequestCounter, binds items through bindItems, registers two LauncherReceivers, then
 * posts message 1 to LauncherHandler. bindItems either fills a first-start grid or rebuilds the
 * saved pages and folders from the live objects in AppDataStore. onLoadAppComplete starts the
 * location, weather, update and ad work. The receivers and the handler stay active until
 * onDestroy, which unregisters the receivers and drops pending messages.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.dorriLia.phone7plus.data.AdLoader;
import com.dorriLia.phone7plus.data.AppDataStore;
import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.CityLocation;
import com.dorriLia.phone7plus.data.FolderInfo;
import com.dorriLia.phone7plus.data.HiddenAppManager;
import com.dorriLia.phone7plus.data.LocationService;
import com.dorriLia.phone7plus.data.RequestCounter;
import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.data.WallpaperConfig;
import com.dorriLia.phone7plus.data.WeatherManager;
import com.dorriLia.phone7plus.service.NotificationListenService;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.NotificationChecker;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.dorriLia.phone7plus.utils.UpdateChecker;
import com.dorriLia.phone7plus.widget.WorkSpace;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The home screen. It lays the saved pages, folders and dock out on the WorkSpace, or on the first
 * start the built-in items and the installed apps, and keeps them in step with installs,
 * badges, settings and the weather.
 */
public class Launcher extends Activity {
    /**
     * Broadcast action that makes LauncherReceiver post message 4 to the handler.
     */
    public static String RESET_ACTION = "com.dorriLia.phone7plus.action.RESET";
    /**
     * Preference flag that is set once the OS9 build has installed its bundled theme.
     */
    static final String OS9_THEME_KEY = "os9_theme_installed";
    String tag = Launcher.class.getSimpleName();
    WorkSpace workspace;
    /**
     * Shared with RequestCounter, LocationService, WeatherManager and LauncherReceiver, which all
     * reply through message codes on it.
     */
    Handler handler = new LauncherHandler(this);
    /**
     * City last chosen through the location dialog.
     */
    String locationCity;
    /**
     * receiver hears the reset and notification actions; packageReceiver hears installs and
     * removals, which need a package data scheme in their own filter.
     */
    LauncherReceiver receiver;
    LauncherReceiver packageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older systems keep an opaque status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.launcher);
        workspace = (WorkSpace) findViewById(R.id.workspace);
        // The top offset is set before relayoutWorkspace, so the relayout already uses it.
        workspace.setStatusBarHeight(ScreenUtils.getWindowTopOffset());
        workspace.relayoutWorkspace();
        // RequestCounter gets the handler and code 2 before any count broadcast can arrive through
        // the receivers registered below.
        RequestCounter.getInstance().init(this, handler, 2);
        // Items are bound before the receivers are registered, so a package broadcast only reaches
        // a workspace that is already filled.
        bindItems();
        registerReceivers();
        handler.sendEmptyMessage(1);
    }

    /**
     * The saved layout, or on the first start the built-in items followed by the apps, with the
     * dock taking the first apps. Apps installed since are added on the last page.
     */
    void bindItems() {
        AppDataStore store = AppDataStore.getInstance();
        store.loadApps(this);
        HiddenAppManager hidden = HiddenAppManager.getInstance();
        // A null result means nothing has been saved yet, and that is treated as the first start.
        ArrayList saved = AppItem.loadItems(this);
        ArrayList<AppItem> placed = new ArrayList<AppItem>();
        ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>();
        if (saved == null) {
            // First start: one cell counter runs across the built-ins and then the apps, so apps
            // continue on the grid right after the built-ins; hidden apps take neither a dock slot
            // nor a cell.
            int dockColumns = ScreenUtils.getDockColumns();
            int cell = 0;
            for (AppItem item : store.getBuiltInItems()) {
                place(item, cell++, placed);
            }
            int dock = 0;
            for (AppItem item : store.getAllApps()) {
                if (!hidden.isHidden(item.activityName)) {
                    // The first dockColumns visible apps go to the dock, marked by page -2; with 4
                    // dock columns, apps one to four take dock positions 0 to 3 and the fifth
                    // takes the next grid cell.
                    if (dock < dockColumns) {
                        item.page = -2;
                        item.position = dock++;
                        placed.add(item);
                    } else {
                        place(item, cell++, placed);
                    }
                }
            }
        } else {
            // Saved layout: folders are loaded first so that rows can be put into them.
            ArrayList loadedFolders = FolderInfo.loadAll(this);
            if (loadedFolders != null) {
                folders.addAll(loadedFolders);
            }
            for (Object o : saved) {
                AppItem row = (AppItem) o;
                AppItem item = restore(row);
                if (item == null || hidden.isHidden(item.activityName)) {
                    continue;
                }
                // A row in a known folder joins that folder, and a row with folderId 0 or less
                // goes on a page. A row whose folder no longer exists is left out here; if it is
                // an installed app, the loop at the end adds it back as new.
                FolderInfo folder = findFolder(folders, row.folderId);
                if (folder != null) {
                    if (folder.items == null) {
                        folder.items = new ArrayList<AppItem>();
                    }
                    folder.items.add(item);
                } else if (row.folderId <= 0) {
                    placed.add(item);
                }
            }
        }
        // Orders by page, then by position; the dock's page -2 sorts before page 0, so dock items
        // are bound first.
        Comparator<Object> order = new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                int pa = a instanceof AppItem ? ((AppItem) a).page : ((FolderInfo) a).page;
                int pb = b instanceof AppItem ? ((AppItem) b).page : ((FolderInfo) b).page;
                int qa = a instanceof AppItem ? ((AppItem) a).position : ((FolderInfo) a).position;
                int qb = b instanceof AppItem ? ((AppItem) b).position : ((FolderInfo) b).position;
                return pa != pb ? pa - pb : qa - qb;
            }
        };
        ArrayList<Object> all = new ArrayList<Object>(placed);
        for (FolderInfo folder : folders) {
            // Folders whose apps are all gone are not bound.
            if (folder.items != null && !folder.items.isEmpty()) {
                all.add(folder);
            }
        }
        Collections.sort(all, order);
        for (Object o : all) {
            if (o instanceof AppItem) {
                workspace.bindAppItem((AppItem) o);
            } else {
                workspace.bindFolderItem((FolderInfo) o);
            }
        }
        // With a saved layout, apps that are neither on a page nor in a folder, such as ones
        // installed since the save, are added through addAppItem.
        if (saved != null) {
            for (AppItem item : store.getAllApps()) {
                if (!hidden.isHidden(item.activityName) && !isPlaced(item, placed, folders)) {
                    workspace.addAppItem(item);
                }
            }
        }
    }

    private void place(AppItem item, int cell, ArrayList<AppItem> placed) {
        // Turns a running cell number into a page and a position: with 4 rows and 5 columns
        // perPage is 20, so cell 23 becomes page 1, position 3.
        int perPage = ScreenUtils.getPageRows() * ScreenUtils.getPageColumns();
        item.page = cell / perPage;
        item.position = cell % perPage;
        placed.add(item);
    }

    /**
     * The live item for a saved row: its built-in item, or the installed app with the saved place
     * and title; null when the app is gone.
     */
    private AppItem restore(AppItem row) {
        AppDataStore store = AppDataStore.getInstance();
        // Built-in items are matched by package name alone, apps by package and activity name.
        AppItem item = store.findBuiltIn(row.packageName);
        if (item == null) {
            item = store.findApp(row.packageName, row.activityName);
        }
        if (item == null) {
            return null;
        }
        // The store's own object is changed in place, so the object bound here is the same one
        // that isPlaced later finds.
        item.page = row.page;
        item.position = row.position;
        item.folderId = row.folderId;
        item.title = row.title;
        return item;
    }

    private static FolderInfo findFolder(ArrayList<FolderInfo> folders, long folderId) {
        for (FolderInfo folder : folders) {
            if (folder.folderId == folderId) {
                return folder;
            }
        }
        return null;
    }

    private static boolean isPlaced(AppItem item, ArrayList<AppItem> placed, ArrayList<FolderInfo> folders) {
        // contains finds the store objects that restore returned, so a restored app counts as
        // placed.
        if (placed.contains(item)) {
            return true;
        }
        for (FolderInfo folder : folders) {
            if (folder.items != null && folder.items.contains(item)) {
                return true;
            }
        }
        return false;
    }

    private void registerReceivers() {
        receiver = new LauncherReceiver(this);
        IntentFilter filter = new IntentFilter(RESET_ACTION);
        filter.addAction(NotificationListenService.ACTION);
        filter.addAction(NotificationListenService.ACTION_STATE_CHANGED);
        registerReceiver(receiver, filter);
        packageReceiver = new LauncherReceiver(this);
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so this filter needs the scheme to match them.
        // A filter with a data scheme no longer matches intents without data, so the other actions
        // use the separate receiver above.
        packages.addDataScheme("package");
        registerReceiver(packageReceiver, packages);
    }

    /**
     * The pages are laid out: save them, then start what runs once the home screen is up.
     */
    void onLoadAppComplete() {
        workspace.onScreenChanged();
        workspace.refreshWallpaper();
        // Location results come back to the shared handler as code 5.
        LocationService.getInstance().setHandler(handler, 5);
        handler.sendEmptyMessage(7);
        handler.sendEmptyMessage(8);
        workspace.updateBadgeCount();
        UpdateChecker.getInstance().checkUpdateOncePerDay(this);
        AdLoader.getInstance().refreshRules(false);
        WallpaperConfig.refreshInnerAppInfo();
        NotificationChecker.checkNotificationStatus(this);
    }

    /**
     * The located city differs from the one the weather shows: offer to switch to it.
     */
    void showLocationDialog(String cachedCity) {
        // The message names the located city; cancel has no listener and only closes the dialog.
        new AlertDialog.Builder(this).setMessage(getString(R.string.location_changed, cachedCity))
                .setPositiveButton(android.R.string.ok, new LocationSwitchListener(this))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    void switchToCachedLocation() {
        CityLocation cached = LocationService.getInstance().getCachedLocation(this);
        // The located city and country become the saved location before the weather is requested,
        // and the answer arrives on the handler as code 6.
        LocationService.getInstance().saveLocation(this, cached.city, cached.country);
        locationCity = cached.city;
        WeatherManager.getInstance().requestCurrentWeather(this, handler, 6);
    }

    /**
     * The OS9 build applies its bundled theme once.
     */
    void checkSwitchOs9Theme() {
        if (getPackageName().equals(ApiUrls.OS9_PACKAGE) && !PrefUtils.getBoolean(this, OS9_THEME_KEY, false)) {
            // The flag is written before the install, so the install is tried only once even if it
            // fails.
            PrefUtils.putBoolean(this, OS9_THEME_KEY, true);
            ThemeManager.getInstance().installAssetTheme();
        }
    }

    /**
     * Puts a badge on the theme icon for the themes not yet seen.
     */
    void sendNotificationBroadcasts() {
        // This reaches the activity's own receiver, which calls RequestCounter.increaseShow with
        // type 1 and the theme package.
        Intent intent = new Intent(NotificationListenService.ACTION);
        intent.putExtra(NotificationListenService.EXTRA_TYPE, 1);
        intent.putExtra(NotificationListenService.EXTRA_PACKAGE, AppItem.THEME_PACKAGE);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Wallpaper and badge counts are refreshed on every resume, not only once at start.
        workspace.refreshWallpaper();
        workspace.onShow();
        workspace.updateBadgeCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        workspace.onHide();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the home screen; the workspace decides what
        // back does.
        workspace.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Both receivers are unregistered and pending messages are removed, so nothing reaches
        // this activity after it is destroyed.
        unregisterReceiver(receiver);
        unregisterReceiver(packageReceiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
