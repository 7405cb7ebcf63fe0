/*
 * A desktop icon for a market app. It builds its bitmap from a PNG saved in app storage, or,
 * failing that, from a bundled image composited with a plain background when the market package is
 * installed and with a download mask when it is not. A click launches the installed package, or
 * else opens the stored download URL through ad click tracking. checkUpdate runs at most once per
 * 24 hours and starts a MarketUpdateTask on a new thread. That task rewrites appInfo, the stored
 * market preferences and both PNG files, then posts updateWhat to updateHandler, which applies the
 * result on the handler's thread.
 */
package com.dorriLia.phone7plus.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.dorriLia.phone7plus.data.AppDataStore;
import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.dorriLia.phone7plus.utils.StoragePaths;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class MarketIconItem extends DesktopIcon {
    protected static String TAG = MarketIconItem.class.getSimpleName();

    /**
     * Preference key for the epoch-millis string of the last check. MarketUpdateTask and
     * UpdateHandler write the same literal, so renaming it here alone would break the daily
     * throttle.
     */
    private final String lastUpdateKey = "last_update_market";
    /**
     * Message code that MarketUpdateTask sends and UpdateHandler compares against msg.what; both
     * read it from this field.
     */
    protected int updateWhat = 0;

    public MarketIconItem(Context context, AppItem appInfo) {
        super(context, appInfo);
        loadIcons(context);
    }

    /**
     * Field initializers run before the constructor body, so the handler binds to the Looper of
     * whichever thread constructs the item, and that is where the task's result is applied.
     */
    public Handler updateHandler = new UpdateHandler(this);

    /**
     * Final composited icon: read by loadIcons, written by refreshAfterInstall,
     * refreshIconFromOrigin and the update task.
     */
    public static String getMarketIconPath() {
        return StoragePaths.getFilePath() + File.separator + "OS_market.png";
    }

    /**
     * Raw downloaded icon before compositing, kept so refreshIconFromOrigin can apply the mask
     * again without the network.
     */
    public static String getMarketOriginPath() {
        return StoragePaths.getFilePath() + File.separator + "OS_market_origin.png";
    }

    /**
     * Returns its input whether or not the write succeeded, so a caller's null check only catches
     * a null bitmap. An existing file is deleted first, so the file is replaced rather than
     * appended to.
     */
    public static Bitmap saveBitmap(Bitmap bitmap, String path) {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same compositing call as applyDownloadMask, but with the common background drawable and
     * false as the last argument.
     */
    public static Bitmap applyCommonBackground(Bitmap src) {
        Bitmap bg = AppDataStore.getInstance().composite(src, ThemeManager.getInstance().getIconBitmap(
                R.drawable.app_common_bg), false);
        return bg;
    }

    public static Bitmap applyDownloadMask(Bitmap src) {
        Bitmap mask = AppDataStore.getInstance().composite(src, ThemeManager.getInstance().getIconBitmap(
                R.drawable.mask_download), true);
        return mask;
    }

    private void loadIcons(Context context) {

        // Mask size must be set before compositing or drawing uses it.
        maskWidth = ScreenUtils.getIconWidth();
        maskHeight = ScreenUtils.getIconHeight();

        // use the saved market icon if it exists
        if (new File(this.getMarketIconPath()).exists()) {
            // If decoding fails, icon is null and appInfo.icon keeps its previous value because of
            // the check below.
            icon = BitmapFactory.decodeFile(this.getMarketIconPath());

        } else {
            // fall back to the bundled default icon
            Bitmap img = ThemeManager.getInstance().getDefaultBitmap(R.drawable.icon_vshare);
            // apply different mask depend on the whether the vshare store is
            // already installed

            if (PrefUtils.isAppInstalled(context, AppItem.getMarketPackage(context))) {
                icon = applyCommonBackground(img);
            } else {
                icon = applyDownloadMask(img);
            }
        }

        if (icon != null) {
            appInfo.icon = icon;
        }
        // Always reloaded from stored preferences, which the update task overwrites, so the next
        // construction picks up a new package, activity and URL.
        appInfo.marketPackage = AppItem.getMarketPackage(context);
        appInfo.splashActivity = AppItem.getMarketActivity(context);
        appInfo.url = AppItem.getMarketDownloadUrl(context);
    }

    @Override
    public void onClick(int canvasX, int canvasY) {
        // In edit mode the click does nothing at all, not even attachItem or statistics.
        if (listener.isEditing()) {
            return;
        }
        if (appInfo != null) {
            // Launches only when a package is known and installed; any other case goes to the
            // download URL.
            if (!TextUtils.isEmpty(appInfo.marketPackage) && PrefUtils.isAppInstalled(context, appInfo.marketPackage)) {
                AppItem.startAppByPackage(context, appInfo.marketPackage);
                AdUtils.openAdLink(appInfo.marketPackage);
                if (this.enterAnim != 0 && this.exitAnim != 0) {
                    ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
                }
            } else {
                // With no URL this returns before attachItem and the VSHAREITEM_CLICK statistic.
                if (TextUtils.isEmpty(appInfo.url)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                String fullUrl = AdUtils.buildAdClickUrl(appInfo.url, appInfo.marketPackage);
                Uri content_url = Uri.parse(fullUrl);
                intent.setData(content_url);
                context.startActivity(intent);
                String pn = context.getPackageName();
                // Picks one of three statistics by the running package name; any other package
                // sends none.
                if (pn.equals(ApiUrls.OS9_PACKAGE)) {
                    AdUtils.sendStatistic("AD_OS9_DESKTOP_ICON_CLICK");
                } else if (pn.equals(ApiUrls.I9_PACKAGE)) {
                    AdUtils.sendStatistic("AD_I9_DESKTOP_ICON_CLICK");
                }else if(pn.equals(ApiUrls.I10_PACKAGE)){
                    AdUtils.sendStatistic("AD_I10_DESKTOP_ICON_CLICK");
                }
            }
        }
        listener.attachItem(this);
        AdUtils.sendStatistic("VSHAREITEM_CLICK");
    }

    /**
     * Takes the freshly installed app's info and stores its icon as the market icon; unlike
     * loadIcons, no background or mask is applied.
     */
    public void refreshAfterInstall(AppItem appInfo) {
        setTitle(appInfo.title);// get title and icon
        // Because saveBitmap returns its input, icon is null here only if appInfo.icon was null.
        icon = saveBitmap(appInfo.icon, getMarketIconPath());
        if (icon != null) {
            this.appInfo.icon = icon;
            this.setIcon(this.appInfo.icon);
        }
        AppItem.saveItem(context, this.appInfo);
        invalidateBounds();
        AdUtils.sendStatistic("VSHAREITEM_INSTALL");
    }

    public void checkUpdate(Context context) {
        // check update here, at most once a day
        if (appInfo == null) {
            return;
        }
        String time = PrefUtils.getString(context, this.lastUpdateKey, null);
        if (time != null) {
            // Example: stored 1000 and now 1000 + 86,399,999 gives a difference under 86,400,000
            // ms (1*24*60*60*1000), so it returns; at 1000 + 86,400,000 the task starts. With no
            // stored value, the task starts at once.
            long tm = Long.parseLong(time);
            long tm_curr = new Date().getTime();
            if ((tm_curr - tm) < 1 * 24 * 60 * 60 * 1000) {
                return;
            }
        }
        MarketUpdateTask task = new MarketUpdateTask(this, context);
        // Network work stays off the calling thread; results come back through updateHandler.
        Thread updateThread = new Thread(task);
        updateThread.start();
    }

    /**
     * Always applies the download mask, whatever the install state, and caches the result over the
     * market icon.
     */
    public void refreshIconFromOrigin() {
        try {
            Bitmap ori = BitmapFactory.decodeFile(getMarketOriginPath());
            icon = applyDownloadMask(ori);
            icon = saveBitmap(icon, getMarketIconPath());
            if (icon != null) {
                this.appInfo.icon = icon;
                this.setIcon(this.appInfo.icon);
            }
            AppItem.saveItem(context, this.appInfo);
            invalidateBounds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
