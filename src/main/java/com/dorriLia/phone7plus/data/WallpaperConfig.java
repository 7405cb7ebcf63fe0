/*
 * Reads the wallpaper package that InnerAppInfoFetcher saves, falling back to a default when none
 * has been saved, and starts that fetcher on its own thread.
 */
package com.dorriLia.phone7plus.data;

import com.dorriLia.phone7plus.LaucherApplication;
import com.dorriLia.phone7plus.utils.PrefUtils;

public class WallpaperConfig
{
    /**
     * Shared tag that InnerAppInfoFetcher uses for its log lines.
     */
    static final String TAG = WallpaperConfig.class.getSimpleName();

    public static String getWallpaperPackage()
    {
        return PrefUtils.getString( LaucherApplication.getInstance(), "wallpaper_pkg", "com.example.wallpaperapp" );
    }

    public static void refreshInnerAppInfo()
    {
        new InnerAppInfoFetcher().start();
    }

}
