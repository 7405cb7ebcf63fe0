/*
 * Caches display facts once in init and derives the home-screen sizes from them. Most getters
 * scale the icon width, which reads the icon_size preference on each call, so a changed preference
 * shows on the next call without another init. init must run before any getter, since context is
 * null and the cached sizes stay 0 until then. Folder sizes differ: initFolderMetrics fixes them
 * at init.
 */
package com.dorriLia.phone7plus.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

/**
 * Sizes of the home screen in pixels, computed from the display and the grid, icon and label
 * preferences that the display settings write.
 */
public class ScreenUtils {
    public static int sizeSmall = 0;
    public static int sizeMiddle = 1;
    public static int sizeBig = 2;
    /**
     * These copy the size values when the class loads; later assignments to sizeSmall and the rest
     * don't change them.
     */
    public static int ICON_SIZE_SMALL = sizeSmall;
    public static int ICON_SIZE_MIDDLE = sizeMiddle;
    public static int ICON_SIZE_BIG = sizeBig;
    public static int defaultPageRows = 6;
    public static int defaultPageColumns = 4;
    public static int defaultDockColumns = 4;

    /**
     * Icon width as a share of the screen width, and label text size in dp, by size value.
     */
    private static final float[] ICON_SCALES = {0.14f, 0.16f, 0.18f};
    private static final int[] LABEL_SIZES_DP = {10, 12, 14};
    private static final int INDICATOR_HEIGHT_DP = 20;

    private static Context context;
    private static int screenWidth;
    private static int screenHeight;
    private static float density;
    private static int statusBarHeight;
    private static int touchSlop;
    private static int folderWidth;
    private static int folderHeight;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Taking the shorter side as width and the longer as height gives portrait sizes even if
        // init runs in landscape.
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        density = dm.density;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the framework's status_bar_height dimen by name; if that resource isn't found the
        // offset is 0 and the full height counts as available.
        statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initFolderMetrics();
    }

    /**
     * The open folder is a square of four fifths of the screen width.
     */
    public static void initFolderMetrics() {
        // Integer math from the cached screenWidth, so it must follow init's measurement: 1080
        // gives 864 px.
        folderWidth = screenWidth * 4 / 5;
        folderHeight = folderWidth;
    }

    private static int sizeIndex(String key) {
        // The stored value indexes ICON_SCALES and LABEL_SIZES_DP, so it must be 0, 1 or 2; with
        // nothing stored it is sizeMiddle.
        return PrefUtils.getInt(context, key, sizeMiddle);
    }

    public static int dip2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to nearest, e.g. 10 dp at density 2.75 is 27.5 + 0.5 = 28 px; unlike the cached
        // fields it reads the given context's current density.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getWallpaperWidth() {
        return screenWidth;
    }

    public static int getWallpaperHeight() {
        return screenHeight;
    }

    public static int getTouchSlop() {
        return touchSlop;
    }

    public static int getWindowTopOffset() {
        return statusBarHeight;
    }

    public static int getAvailableWidth() {
        return screenWidth;
    }

    public static int getAvailableHeight() {
        return screenHeight - statusBarHeight;
    }

    public static int getPageRows() {
        return PrefUtils.getInt(context, "page_app_row", defaultPageRows);
    }

    public static int getPageColumns() {
        return PrefUtils.getInt(context, "page_app_column", defaultPageColumns);
    }

    public static int getDockColumns() {
        return PrefUtils.getInt(context, "dock_app_column", defaultDockColumns);
    }

    public static int getIconWidth() {
        // E.g. a 1080 px wide screen at the middle size gives (int)(1080 * 0.16) = 172; the sizes
        // below then give a corner radius of 38, a badge of 51 with text 30, and a dock 258 high.
        return (int) (screenWidth * ICON_SCALES[sizeIndex("icon_size")]);
    }

    public static int getIconHeight() {
        return getIconWidth();
    }

    public static int getItemIconWidth() {
        return getIconWidth();
    }

    public static int getItemIconHeight() {
        return getIconHeight();
    }

    public static int getMaskWidth() {
        return getIconWidth();
    }

    public static int getMaskHeight() {
        return getIconHeight();
    }

    public static int getIconCornerRadius() {
        return getIconWidth() * 2 / 9;
    }

    public static int getCornerRadius() {
        return getIconCornerRadius();
    }

    public static int getIconBadgeSize() {
        return getIconWidth() * 3 / 10;
    }

    public static int getBadgeSize() {
        return getIconBadgeSize();
    }

    public static int getBadgeTextSize() {
        return getIconBadgeSize() * 3 / 5;
    }

    public static int getBoostTextSize() {
        return getIconWidth() / 4;
    }

    public static int getLabelTextSize() {
        // Uses the density cached at init: 12 dp (middle) at density 3 gives (int)(36.5) = 36 px.
        return (int) (LABEL_SIZES_DP[sizeIndex("label_size")] * density + 0.5f);
    }

    public static int getDefaultCalendarDaySize() {
        return getIconHeight() / 6;
    }

    public static int getDefaultCalendarDateSize() {
        return getIconHeight() / 2;
    }

    /**
     * The dock holds one row: an icon with half an icon of room around it.
     */
    public static int getDockHeight() {
        return getIconHeight() * 3 / 2;
    }

    public static int getPageContainerHeight() {
        // Screen height minus status bar, dock and a 20 dp page indicator: 1920 high with a 63 px
        // bar, a 258 px dock and density 3 leaves 1920 - 63 - 258 - 60 = 1539.
        return getAvailableHeight() - getDockHeight() - (int) (INDICATOR_HEIGHT_DP * density);
    }

    public static int getStepOneTextWidth() {
        return screenWidth * 3 / 5;
    }

    public static int getStepTwoTextWidth() {
        return screenWidth / 2;
    }

    public static int getFolderWidth() {
        return folderWidth;
    }

    public static int getFolderHeight() {
        return folderHeight;
    }

    public static int getFolderContentHeight() {
        // Nine tenths of the folder height, truncated: 864 gives 777, which getGridHeight also
        // returns.
        return folderHeight * 9 / 10;
    }

    public static int getFolderTitleWidth() {
        return folderWidth;
    }

    public static int getFolderTitleHeight() {
        return screenWidth / 8;
    }

    public static int getFolderIconWidth() {
        return getIconWidth();
    }

    public static int getFolderIconHeight() {
        return getIconHeight();
    }

    /**
     * The 3x3 grid of an open folder, which a folder icon shows in small.
     */
    public static int getGridWidth() {
        return folderWidth;
    }

    public static int getGridHeight() {
        return getFolderContentHeight();
    }
}
