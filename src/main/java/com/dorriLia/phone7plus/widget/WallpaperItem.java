/*
 * A desktop icon for a wallpaper app whose package comes from WallpaperConfig. A click launches
 * the app if it is installed, or otherwise opens its store listing through ad click tracking.
 * While the app is not installed, a shared download mask is drawn over the icon.
 */
package com.dorriLia.phone7plus.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.data.WallpaperConfig;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.Locale;

public class WallpaperItem extends DesktopIcon {
    /**
     * Static, so it is loaded from resources once and shared by every instance; drawIcon relies on
     * it being non-null.
     */
    private static Bitmap maskBitmap;

    public WallpaperItem(Context context, AppItem appInfo) {
        super(context, appInfo);
        initWallpaper(context);
    }

    private void initWallpaper(Context context) {
        this.maskWidth = ScreenUtils.getIconWidth();
        this.maskHeight = ScreenUtils.getIconHeight();

        // icon and appInfo.icon end up as the same themed bitmap.
        icon = appInfo.icon = ThemeManager.getInstance().getIconBitmap(
                R.drawable.app_wallpaper);
        if (maskBitmap == null) {
            maskBitmap = ((BitmapDrawable) this.context.getResources().getDrawable(
                    R.drawable.mask_download)).getBitmap();
        }
    }

    @Override
    public void onClick(int canvasX, int canvasY) {
        if (listener.isEditing()) {
            return;
        }
        String wallpaperPackage = WallpaperConfig.getWallpaperPackage();
        if (!PrefUtils
                .isAppInstalled(context, wallpaperPackage)) {
            // hl takes the default locale's toString form, such as en_US.
            String downloadHttp = "https://play.google.com/store/apps/details?id="
                    + wallpaperPackage + "&hl="
                    + Locale.getDefault().toString();

            String clickUrl = AdUtils.buildAdClickUrl(
                    downloadHttp, wallpaperPackage);

            final Uri uri = Uri.parse(clickUrl);
            Intent intent = null;
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            // Unlike MarketIconItem's download path, this intent adds FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Both branches attach the item; only the statistic name differs.
            listener.attachItem(this);
            AdUtils.sendStatistic("WALLPAPER_CLICK_BEFORE_INSTALLED");
        } else {
            AppItem
                    .startAppByPackage(context, wallpaperPackage);
            AdUtils.openAdLink(wallpaperPackage);
            if (this.enterAnim != 0 && this.exitAnim != 0) {
                ((Activity) context).overridePendingTransition(enterAnim,
                        exitAnim);
            }
            listener.attachItem(this);
            AdUtils.sendStatistic("WALLPAPER_CLICK");
        }

    }

    @Override
    public void drawIcon(Canvas canvas, Rect rect, boolean drawFocus) {
        super.drawIcon(canvas, rect, drawFocus);
        String wallpaperPackage = WallpaperConfig.getWallpaperPackage();
        // Install state is checked on every draw, so the overlay disappears once the app is
        // installed, without rebuilding the item.
        if (!PrefUtils.isAppInstalled(context,
                wallpaperPackage)) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The whole mask bitmap is scaled into hitRect, whatever its own size.
            canvas.drawBitmap(maskBitmap, new Rect(0, 0, maskBitmap.getWidth(),
                    maskBitmap.getHeight()), hitRect, paint);
        }
    }

}
