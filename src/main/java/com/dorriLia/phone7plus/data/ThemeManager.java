/*
 * Process-wide registry of themes and source of theme-dependent styling. The first getInstance
 * call maps bundled drawable ids to icon file names, scans the theme root into themes keyed by
 * folder name, and reads the default_theme meta-data flag. The selected theme id lives only in
 * shared preferences under current_theme. Every getter re-reads it, looks it up among installed
 * themes and falls back to built-in defaults when nothing matches. applyTheme stores the choice
 * and sets the wallpaper on a worker thread, while previews live in a separate map consulted only
 * by getTheme and getPreviewTheme.
 */
package com.dorriLia.phone7plus.data;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.dorriLia.phone7plus.LaucherApplication;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.dorriLia.phone7plus.utils.StoragePaths;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ThemeManager {
    private static ThemeManager instance;
    private static final String tag = ThemeManager.class.getSimpleName();
    /**
     * Set in init when the default_theme meta-data is exactly IOS; several touch-panel getters
     * pick their fallback from it.
     */
    private static boolean iosDefault = false;

    /**
     * Keys are drawable resource ids, autoboxed to Integer; values are file names inside a theme's
     * icons folder.
     */
    private HashMap drawableNames = new HashMap();
    private HashMap legacyThemes = new HashMap();
    /**
     * Installed themes keyed by folder name; loadThemes rebuilds this map and addTheme extends it.
     */
    private HashMap themes = new HashMap();
    /**
     * Themes registered with addPreviewTheme; they are never written to disk and are not returned
     * by getAllThemes or findInstalledTheme.
     */
    private HashMap previewThemes = new HashMap();

    /**
     * Lazily creates the singleton and runs init on first use, so the first caller pays for the
     * folder scan.
     */
    public static ThemeManager getInstance() {
        if(instance == null) {
            instance = new ThemeManager();
            instance.init();
        }

        return instance;
    }

    /**
     * Picks one of the three wallpapers by screen width: up to 480 uses wallpaper1, up to 720 uses
     * wallpaper2, wider uses wallpaper3. For example, a 1080-wide screen uses wallpaper3. Nothing
     * happens when that path is null, the file is gone or it holds no image.
     */
    void setWallpaper(Theme theme, Context context){
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        String wallPaperPath = null;
        if(width<=480)
            wallPaperPath = theme.wallpaper1Path;
        else if(width <=720)
            wallPaperPath = theme.wallpaper2Path;
        else
            wallPaperPath = theme.wallpaper3Path;
        if(wallPaperPath!=null){
            File f = new File(wallPaperPath);
            if(f.exists()){
                WallpaperManager mWallManager = WallpaperManager.getInstance(context);
                // decodeFile returns null for a file that is not a decodable image, and the method
                // then returns without changing the current wallpaper.
                Bitmap bitmap = BitmapFactory.decodeFile(wallPaperPath);
                if(bitmap == null)
                    return;
                int wallPaperW = bitmap.getWidth();
                int wallPaperH = bitmap.getHeight();
                try {
                    // The desired dimensions are the screen size, not the bitmap's own size.
                    mWallManager.suggestDesiredDimensions(width, height);
                    mWallManager.setBitmap(bitmap);
                } catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * appInfo.metaData and its default_theme string are dereferenced directly, so both must be
     * declared in the manifest. Otherwise getString or equals throws NullPointerException.
     */
    private void init(){
        loadDrawableNames();
        loadThemes();
        Context context = LaucherApplication.getInstance();
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(appInfo != null) {
            String theme = appInfo.metaData.getString("default_theme");
            // The comparison is case-sensitive; any other value leaves iosDefault false.
            if(theme.equals("IOS")) {
                iosDefault = true;
            }
        }
    }

    /**
     * Only the ids listed here can be themed, and each file must appear in a theme's icons folder
     * under exactly this name.
     */
    private void loadDrawableNames(){
        drawableNames.clear();
        drawableNames.put(R.drawable.app__browser, "app__browser.png");
        drawableNames.put(R.drawable.app__calculator, "app__calculator.png");
        drawableNames.put(R.drawable.app__camera, "app__camera.png");
        drawableNames.put(R.drawable.app__clock, "app__clock.png");
        drawableNames.put(R.drawable.app__contacts, "app__contacts.png");
        drawableNames.put(R.drawable.app__dialer, "app__dialer.png");
        drawableNames.put(R.drawable.app__download, "app__download.png");
        drawableNames.put(R.drawable.app__gallery, "app__gallery.png");
        drawableNames.put(R.drawable.app__gsettings, "app__gsettings.png");
        drawableNames.put(R.drawable.app__mail, "app__mail.png");
        drawableNames.put(R.drawable.app__map, "app__map.png");
        drawableNames.put(R.drawable.app__music, "app__music.png");
        drawableNames.put(R.drawable.app__settings, "app__settings.png");
        drawableNames.put(R.drawable.app__text, "app__text.png");
        drawableNames.put(R.drawable.app__videos, "app__videos.png");
        drawableNames.put(R.drawable.app_chrome, "app_chrome.png");
        drawableNames.put(R.drawable.app_com_google_android_talk, "app_com_google_android_talk.png");
        drawableNames.put(R.drawable.app_facebook, "app_facebook.png");
        drawableNames.put(R.drawable.app_gamecenter, "app_gamecenter.png");
        drawableNames.put(R.drawable.app_gmail, "app_gmail.png");
        drawableNames.put(R.drawable.app_google, "app_google.png");
        drawableNames.put(R.drawable.app_googleplus, "app_googleplus.png");
        drawableNames.put(R.drawable.app_store, "app_store.png");
        drawableNames.put(R.drawable.app_wallpaper, "app_wallpaper.png");
        drawableNames.put(R.drawable.app_youtube, "app_youtube.png");
        drawableNames.put(R.drawable.calendar, "calendar.png");
        drawableNames.put(R.drawable.home_setting, "home_setting.png");
        drawableNames.put(R.drawable.boost_bg, "boost_bg.png");
        drawableNames.put(R.drawable.calendar_bg, "calendar_bg.png");
        drawableNames.put(R.drawable.app_theme, "app_theme.png");
        drawableNames.put(R.drawable.weather_bg, "weather_bg.png");
        drawableNames.put(R.drawable.app_common_bg, "app_common_bg.png");
    }

    public Bitmap getIconBitmap(int drawableId) {
        Bitmap result = null;
        if(drawableNames == null) {
            return getDefaultBitmap(drawableId);
        }
        String currentTheme = getCurrentTheme();
        if( currentTheme == null ) {
            return getDefaultBitmap(drawableId);
        }

        String fileName = (String)drawableNames.get(drawableId);
        String fullFileName = StoragePaths.getThemePath() + File.separator + currentTheme + File.separator + Theme.iconsDir + File.separator + fileName;
        if(new File(fullFileName).exists()) {
            result = BitmapFactory.decodeFile(fullFileName);
            if(result == null) {
                result = getDefaultBitmap(drawableId);
            }
            else {
                int desiredW = ScreenUtils.getIconWidth();
                int desiredH = ScreenUtils.getIconHeight();
                // Only mismatched sizes are redrawn. For example, a 96x96 file with a 144x144 icon
                // size is drawn with filtering into a new 144x144 ARGB bitmap, while a 144x144
                // file is returned as decoded.
                if(result.getWidth() != desiredW || result.getHeight() !=  desiredH ) {
                    Bitmap tt = Bitmap.createBitmap(desiredW, desiredH, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(tt);
                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
                    canvas.drawBitmap(result, new Rect(0, 0, result.getWidth(), result.getHeight()), new Rect(0, 0, desiredW, desiredH), null);
                    result = tt;
                }
            }

        }
        else {
            result = getDefaultBitmap(drawableId);
        }

        return result;
    }

    /**
     * Persists only the id; it neither checks that the id is installed nor touches the wallpaper,
     * which applyTheme handles.
     */
    public void setCurrentTheme(String theme) {
        PrefUtils.putString(LaucherApplication.getInstance(), "current_theme", theme);
    }

    /**
     * Preview entries exist only in memory, so they are gone after a process restart, and
     * applyTheme ignores them.
     */
    public void addPreviewTheme(String themeId, Theme theme) {
        previewThemes.put(themeId, theme);
    }

    /**
     * Works only for installed themes, not previews. The preference is written before the worker
     * starts, so getters see the new theme at once while the wallpaper may still be pending. true
     * means the thread was started, not that the wallpaper was set.
     */
    public boolean applyTheme(Context context, String themeId) {
        Theme theme = (Theme)themes.get(themeId);
        if(theme == null) {
            return false;
        }
        setCurrentTheme(themeId);
        if(theme != null) {
            //apply wallpaper
            new ThemeApplyThread(this,theme,context).start();
        }
        return true;
    }

    /**
     * saveTo serves as both the folder name under the theme root and the map key, matching how
     * loadThemes keys themes by folder name. An entry with the same id is replaced, and on failure
     * the map stays unchanged.
     */
    public boolean addTheme(String zipFile, String saveTo) {
        Theme newTheme = Theme.installTheme(zipFile, saveTo);
        if(newTheme == null){
            return false;
        }
        themes.put(saveTo, newTheme);
        return true;
    }

    /**
     * Always returns a new icon-sized ARGB bitmap, even when the drawable already has that size.
     * The resource must be a BitmapDrawable, otherwise the cast throws ClassCastException.
     */
    public Bitmap getDefaultBitmap(int drawableId) {
        int desiredW = ScreenUtils.getIconWidth();
        int desiredH = ScreenUtils.getIconHeight();
        Bitmap bitmap = ((BitmapDrawable)LaucherApplication.getInstance().getResources().getDrawable(drawableId)).getBitmap();
        Bitmap result = Bitmap.createBitmap(desiredW, desiredH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, desiredW, desiredH), null);
        return result;

    }

    /**
     * Installed themes take precedence; a preview with the same id is returned only when no
     * installed theme matches.
     */
    public Theme getTheme(String name) {
        Theme theme = (Theme) themes.get(name);
        if (theme == null){
            theme = (Theme) previewThemes.get(name);
        }
        return theme;
    }

    /**
     * Rebuilds themes from disk and clears the current selection when it no longer names an
     * installed theme. A missing root is created and the selection reset, with no scan because the
     * new folder is empty.
     */
    public void loadThemes(){
        themes.clear();
        String path = StoragePaths.getThemePath();
        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
            setCurrentTheme("");
        } else {
            File[] files = file.listFiles();
            // A folder that cannot be listed gives null and counts as holding no themes.
            for(int i=0; files != null && i<files.length; i++){
                File sub = files[i];
                if(sub.isDirectory()){
                    String folderName = sub.getName();
                    Theme theme = Theme.readThemeDir(sub.getAbsolutePath(), folderName);
                    if(theme != null)
                        themes.put(folderName, theme);
                }
            }
            String curThemeId = getCurrentTheme();
            // A null stored id also lands here, since HashMap.get(null) finds nothing. After
            // loading, the preference therefore holds either an installed id or the empty string.
            if (themes.get(curThemeId)==null){
                setCurrentTheme("");
            }
        }

    }

    public Theme findInstalledTheme(String themeId) {
        Theme theme = (Theme)themes.get(themeId);
        return theme;
    }

    /**
     * Returns null until something stores a value; loadThemes and setCurrentTheme may store the
     * empty string, which matches no installed theme.
     */
    public String getCurrentTheme() {
        String curThemeId = PrefUtils.getString(LaucherApplication.getInstance(), "current_theme", null);
        return curThemeId;
    }

    public Theme getPreviewTheme(String themeId) {
        return (Theme)previewThemes.get(themeId);
    }

    /**
     * Order follows HashMap iteration, not install or name order, and previews are excluded.
     */
    public ArrayList getAllThemes() {
        ArrayList result = new ArrayList();
        Iterator iterator = themes.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Theme theme = (Theme)entry.getValue();
            result.add(theme);
        }
        return result;
    }

    /**
     * Zero means unset, so a theme cannot request size 0; a calendar_day_size that is 0 or missing
     * falls back to the ScreenUtils default.
     */
    public int getCalendarDaySize() {
        String currentTheme = getCurrentTheme();
        Theme theme = findInstalledTheme(currentTheme);
        int defaultSize = ScreenUtils.getDefaultCalendarDaySize();
        if (theme == null || theme.calendarDaySize == 0) {
            return defaultSize;
        }
        return theme.calendarDaySize;
    }

    public int getCalendarDateSize() {
        String currentTheme = getCurrentTheme();
        Theme theme = findInstalledTheme(currentTheme);
        int defaultSize = ScreenUtils.getDefaultCalendarDateSize();
        if (theme == null || theme.calendarDateSize == 0) {
            return defaultSize;
        }
        return theme.calendarDateSize;
    }

    /**
     * The default is 3 for the two package names checked below and 0 otherwise. Because a theme
     * value of 0 also means unset, a theme cannot force position 0 in those packages.
     */
    public int getCalendarDayPosition() {
        String currentTheme = getCurrentTheme();
        Theme theme = findInstalledTheme(currentTheme);
        int defaultPoss = 0;
        Context context = LaucherApplication.getInstance();
        String name = context.getPackageName();
        if (name.equals("com.viplauncher.launcheros10.iphone7plus") || name.equals("com.appvv.vsharelauncher")){
            defaultPoss = 3;
        }
        if (theme == null || theme.calendarDayPosition == 0) {
            return defaultPoss;
        }
        return theme.calendarDayPosition;
    }

    public int getCalendarDatePosition() {
        String currentTheme = getCurrentTheme();
        Theme theme = findInstalledTheme(currentTheme);
        // The default is -2, so a theme asking for position 0 still gets -2.
        int defaultPoss = -2;
        if (theme == null || theme.calendarDatePosition == 0) {
            return defaultPoss;
        }
        return theme.calendarDatePosition;
    }

    public String getCalendarDayColor() {
        String currentTheme = getCurrentTheme();
        Theme theme = findInstalledTheme(currentTheme);
        String defaultColor = "#ffffff";
        if (theme == null || theme.calendarDayColor == null) {
            return defaultColor;
        }
        return theme.calendarDayColor;
    }

    public String getCalendarDateColor() {
        String currentTheme = getCurrentTheme();
        Theme theme = findInstalledTheme(currentTheme);
        String defaultColor = "#000000";
        if (theme == null || theme.calendarDateColor == null) {
            return defaultColor;
        }
        return theme.calendarDateColor;
    }

    public String getTouchPanelColor() {
        String currentTheme = getCurrentTheme();
        Theme theme = findInstalledTheme(currentTheme);
        // The fallback depends on iosDefault, and a current theme's own color always wins over it.
        String defaultColor = iosDefault?"#96FFFFFF":"#ffffff";
        if (theme == null || theme.touchPanelColor == null) {
            return defaultColor;
        }
        return theme.touchPanelColor;
    }

    public String getTouchPanelFontColor() {
        String currentTheme = getCurrentTheme();
        Theme theme = findInstalledTheme(currentTheme);
        String defaultColor = "#000000";
        if (theme == null || theme.touchPanelFontColor == null) {
            return defaultColor;
        }
        return theme.touchPanelFontColor;
    }


    /**
     * The int touch-panel getters fall back only when there is no current installed theme. A
     * current theme missing the key returns Theme's initial field value instead. For example, with
     * iosDefault true and no theme the title flag is 0, but a theme lacking touch_panel_title
     * gives 1.
     */
    public int getTouchPanelTitle(){
        String currentTheme = getCurrentTheme();
        Theme theme = findInstalledTheme(currentTheme);
        int defaultVal = iosDefault? 0 :1 ;
        if(theme==null)
            return defaultVal;

        return theme.touchPanelTitle;
    }

    /**
     * Example: with iosDefault true this gives 30 when there is no current theme, but 0 for a
     * current theme whose widgetInfo.xml omits touch_panel_corner.
     */
    public int getTouchPanelCorner(){
        String currentTheme = getCurrentTheme();
        Theme theme = findInstalledTheme(currentTheme);
        int defaultVal = iosDefault? 30 :0 ;
        if(theme==null)
            return defaultVal;
        return theme.touchPanelCorner;
    }

    public int getTouchPanelHaveTitleDiv(){
        String currentTheme = getCurrentTheme();
        Theme theme = findInstalledTheme(currentTheme);
        int defaultVal = 0;
        if(theme==null)
            return defaultVal;
        return theme.touchPanelHaveTitleDiv;
    }

    public int getTouchPanelHaveItemDiv(){
        String currentTheme = getCurrentTheme();
        Theme theme = findInstalledTheme(currentTheme);
        int defaultVal = iosDefault? 1 :0 ;
        if(theme==null)
            return defaultVal;
        return theme.touchPanelHaveItemDiv;
    }

    /**
     * Unlike the int getters, the color getters also fall back when the current theme left the
     * field null.
     */
    public String getTouchPanelDivColor(){
        String currentTheme = getCurrentTheme();
        Theme theme = findInstalledTheme(currentTheme);
        String defaultVal = iosDefault?"#e2e3e3" : "#ffffff";
        if(theme == null || theme.touchPanelDivColor == null)
            return defaultVal;
        return theme.touchPanelDivColor;
    }

    public String getTouchPanelWeatherColor(){
        String currentTheme = getCurrentTheme();
        Theme theme = findInstalledTheme(currentTheme);
        String defaultVal =iosDefault? "#95b0de" : "#1f98ff";
        if(theme==null || theme.touchPanelWeatherColor == null)
            return defaultVal;
        return theme.touchPanelWeatherColor;
    }

    public String getTouchPanelWeatherFontColor(){
        String currentTheme = getCurrentTheme();
        Theme theme = findInstalledTheme(currentTheme);
        String deaultVal = "#ffffff";
        if(theme == null || theme.touchPanelWeatherFontColor == null)
            return deaultVal;
        return theme.touchPanelWeatherFontColor;
    }


    /**
     * Copies the bundled default theme archive from assets to the temp folder, installs it under
     * ApiUrls.defaultThemeId and applies it. A failed copy is only logged, and installation then
     * runs on whatever file is at that path. If no theme gets registered, applyTheme returns false
     * without effect.
     */
    public void installAssetTheme(){

        Context context = LaucherApplication.getInstance();
        AssetManager assetManager = context.getAssets();

        String newFilePath = StoragePaths.getTempPath() + File.separator + ApiUrls.defaultThemeFile;
        File newFile = new File(newFilePath);
        try {
            OutputStream os = new FileOutputStream(newFilePath);
            InputStream inStream = assetManager.open(ApiUrls.defaultThemeFile);
            byte[] buff = new byte[1024];
            int ret = inStream.read(buff);
            // read returns -1 at the end of the stream and cannot return 0 with a non-empty
            // buffer, so the loop ends only at the end of the asset.
            while (ret > 0) {
                os.write(buff, 0, ret);
                ret = inStream.read(buff);
            }
            os.flush();
            inStream.close();
            os.close();
        }catch (IOException e){
            Log.e(tag, "copy assets file failed msg=" + e.getMessage());
            e.printStackTrace();
        }

        addTheme(newFilePath, ApiUrls.defaultThemeId);
        applyTheme(context, ApiUrls.defaultThemeId);
    }
}
