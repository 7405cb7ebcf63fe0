/*
 * Installs themes from zip archives and reads an installed theme folder into a Theme object.
 * installTheme unpacks the archive into a folder named after the theme id under the theme root.
 * readThemeDir then scans that folder: themeInfo.xml and widgetInfo.xml are parsed as JSON into
 * the public fields, and the preview, wallpaper and screenshot files are recorded as absolute
 * paths. A folder counts as a theme only if its info file yields a name. The static file names are
 * the layout that both this class and ThemeManager use to find theme files.
 */
package com.dorriLia.phone7plus.data;

import android.util.Log;

import com.dorriLia.phone7plus.utils.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

//主题里面壁纸只需要3个，按屏幕宽度区别
public class Theme {
	private static String tag = Theme.class.getSimpleName();
	
	/**
	 * Although both info files are named .xml, parseThemeInfo and parseWidgetInfo read them as
	 * JSON text.
	 */
	public static String themeInfoFile = "themeInfo.xml";
	public static String widgetInfoFile = "widgetInfo.xml";
	
	public static String previewPicFile = "pic.jpg";
	public static String wallpaper1File = "wallpaper1.jpg";
	public static String wallpaper2File = "wallpaper2.jpg";
	public static String wallpaper3File = "wallpaper3.jpg";
	/**
	 * The icons folder is matched but not read here; ThemeManager.getIconBitmap builds icon paths
	 * into it directly.
	 */
	public static String iconsDir = "icons";
	public static String screenshotsDir = "screenshots";

	/**
	 * Set from the folder name passed to readThemeDir, which is also the key ThemeManager stores
	 * the theme under.
	 */
	public String themeId;
	/**
	 * Filled only from themeInfo.xml; if it is still null after parsing, readThemeDir discards the
	 * whole theme.
	 */
	public String name;
	public String version;
	public String description;
	public String size;
	public String reservedText;

    /**
     * Folder path exactly as given to readThemeDir, not canonicalised.
     */
    public String themePath;
	public String previewPicPath;
	/**
	 * Each wallpaper path stays null when its file is absent, and setWallpaper then leaves the
	 * wallpaper unchanged for screens in that width band.
	 */
	public String wallpaper1Path;	
	public String wallpaper2Path;	
	public String wallpaper3Path;	
	public String extraInfo;
	public String downloadUrl;
	
	public String themeInfoFileUnused;
	
	/**
	 * Raw list of absolute path strings; it is replaced wholesale when a screenshots folder is
	 * found and otherwise stays empty.
	 */
	public ArrayList screenshotPaths = new ArrayList();
	public ArrayList extraPaths = new ArrayList();
	

	/**
	 * A 0 in these widget metrics means unset, and ThemeManager substitutes its screen-based or
	 * fixed default.
	 */
	public int calendarDaySize;
	public int calendarDateSize;
	
	/**
	 * Color strings are stored as written in the JSON; null means unset, and ThemeManager then
	 * falls back to its defaults.
	 */
	public String calendarDayColor;	
	public String calendarDateColor;
	
	
	public int calendarDayPosition;
	public int calendarDatePosition;
	
	public int reservedWidth;
	public int reservedHeight;
	
	public String touchPanelColor;
	public String touchPanelFontColor;	
	
	/**
	 * Unlike the calendar fields, ThemeManager returns these initial values as-is whenever a
	 * current theme exists, because its int touch-panel getters fall back only when no theme is
	 * found.
	 */
	public int touchPanelCorner = 0;
	public int touchPanelTitle = 1;
	public int touchPanelHaveTitleDiv = 0;
	public int touchPanelHaveItemDiv = 0;
	public String touchPanelDivColor;
	public String touchPanelWeatherColor;
	public String touchPanelWeatherFontColor;
	
	public int clockHourHandWidth;
	public int clockMinuteHandWidth;
	public int clockSecondHandWidth;
	public String clockHourHandColor;
	public String clockMinuteHandColor;
	public String clockSecondHandColor;
			
	
	
	
	/**
	 * Extracts every entry under folderPath and overwrites files with the same name. A file
	 * entry's parent folders are made first, so archives without folder entries install too.
	 * Always returns 0, and failures surface as IOException.
	 */
	private static int unzipTheme(File zipFile, String folderPath)
			throws IOException {

		// ... 如果目标目录不存在，则创建
		ensureDir(folderPath);

		ZipFile zf = new ZipFile(zipFile);
		for (Enumeration entries = zf.entries(); entries.hasMoreElements();) {
			ZipEntry entry = ((ZipEntry) entries.nextElement());
			// A directory entry creates a single folder level. If its parent is missing, mkdir
			// fails quietly, and the file entries below create their own parents anyway.
			if (entry.isDirectory()) {
				// ... 创建空目录
				Log.e(tag, "upZipFile folder=" + entry.getName());
				String str = folderPath + File.separator + entry.getName();
				Log.e(tag, "upZipFile str = " + str);

				// Resolving through resolveEntry means a name that leads outside folderPath raises
				// ZipException instead of creating a folder elsewhere.
				File decompressDirFile = resolveEntry(folderPath, entry.getName());
				decompressDirFile.mkdir();
				continue;
			}
			Log.e(tag, "upZipFile file=" + entry.getName());
			
			File f = resolveEntry(folderPath, entry.getName());
			f.getParentFile().mkdirs();
			// ... 将文件另存为其他路径
			OutputStream os = new BufferedOutputStream(new FileOutputStream(
					f));
			InputStream is = new BufferedInputStream(zf
					.getInputStream(entry));
			int readLen = 0;
			byte buffer[] = new byte[1024];
			// Copies in 1 KB chunks until read reports the end of the entry with -1.
			while ((readLen = is.read(buffer, 0, 1024)) != -1) {
				os.write(buffer, 0, readLen);
			}

			is.close();
			os.close();
		}
		zf.close();
		Log.e(tag, "upZipFile finish");
		return 0;
	}

	/**
	 * Returns the non-canonical File for entryName under folderPath after checking its canonical
	 * form. Canonicalising both paths resolves '..' segments and links before the comparison. The
	 * separator-terminated prefix stops a sibling such as /t/xy from matching the base /t/x.
	 * Example: base /t/x with entry ../y/a.png canonicalises to /t/y/a.png, which fails both tests
	 * and throws ZipException.
	 */
	private static File resolveEntry(String folderPath, String entryName) throws IOException {
		String basePath = new File(folderPath).getCanonicalPath();
		File f = new File(folderPath + File.separator + entryName);
		String path = f.getCanonicalPath();
		// A root path already ends in a separator, so one is appended only when missing.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!path.equals(basePath) && !path.startsWith(prefix)) {
			throw new ZipException("Entry outside target folder: " + entryName);
		}
		return f;
	}
	
	/**
	 * Unpacks zipFilePath into <theme root>/<newThemeName> and returns the parsed Theme. It
	 * returns null when unzipping throws or when the folder yields no name. Files written before
	 * an extraction error are left in place.
	 */
	public static Theme installTheme(String zipFilePath, String newThemeName) {
        boolean errorStatus = true;
		//解压文件到主题目录下
		String targetFolderPath = StoragePaths.getThemePath()+File.separator+newThemeName;
		try {
			unzipTheme(new File(zipFilePath), targetFolderPath);
		} catch (ZipException e) {
			e.printStackTrace();
            errorStatus = false;
		} catch (IOException e) {
			e.printStackTrace();
            errorStatus = false;
		}	
	
		Theme result = null;
		if(errorStatus){
			File zipFile=new File(zipFilePath);
			// The archive is scheduled for deletion at process exit, and only after a successful
			// extraction.
			zipFile.deleteOnExit();
			//解析介绍
			result = readThemeDir(targetFolderPath,newThemeName);
		}
		return result;
	}
	
	/**
	 * Reads the whole file as UTF-8, sizing the buffer from available(). Any exception is logged
	 * and leaves the result as the empty string, which both parsers treat as nothing to parse.
	 */
	private static String readFileText(String path) {
        String res = "";
        try {
            FileInputStream fin = new FileInputStream(path);
            int length = fin.available();
            byte [] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();        
        } catch(Exception e) {
            e.printStackTrace();
        }        
		return res;
	}
	
	/**
	 * Copies name, size, version and description from the JSON text into theme. Absent keys leave
	 * their fields untouched, and invalid JSON fails in the constructor, so no field is set.
	 */
	private static void parseThemeInfo(String infoFile, Theme theme) {
		String text = readFileText(infoFile);
		if(text == null || text.length() == 0)return;
		try {
			JSONObject json = new JSONObject(text);
			if(json == null) return;
			if(json.has("name")) {
				theme.name = json.getString("name");
			}
			if(json.has("size")) {
				theme.size = json.getString("size");
			}
			if(json.has("version")) {
				theme.version = json.getString("version");
			}
			if(json.has("description")) {
				theme.description = json.getString("description");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a Theme for one installed folder by matching each direct child against the fixed file
	 * names; matching is case-sensitive and unknown names are ignored. filePath must be a listable
	 * folder, because listFiles returns null otherwise and the loop would then throw
	 * NullPointerException. Returns null when no name was parsed, for example for a folder holding
	 * only wallpapers.
	 */
	public static Theme readThemeDir(String filePath, String themeId) {
		Log.e(tag, "readThemeFile filePath="+filePath+", themeId="+themeId);
		Theme result = new Theme() ;		
		result.themeId = new String(themeId);
        result.themePath = filePath;

		File file = new File(filePath);
		File [] subFiles = file.listFiles();
		for(int i=0; i < subFiles.length; i++) {
			File subFile = subFiles[i];
			// Children arrive in unspecified listFiles order, but each branch sets distinct
			// fields, so the order does not change the result.
			if(subFile.getName().equals(themeInfoFile)) {
				parseThemeInfo(subFile.getAbsolutePath(), result);
			}
			else if(subFile.getName().equals(previewPicFile)) {
				result.previewPicPath = subFile.getAbsolutePath();
			}
			else if(subFile.getName().equals(wallpaper1File)) {
				result.wallpaper1Path = subFile.getAbsolutePath();
			}
			else if(subFile.getName().equals(wallpaper2File)) {
				result.wallpaper2Path = subFile.getAbsolutePath();
			}
			else if(subFile.getName().equals(wallpaper3File)) {
				result.wallpaper3Path = subFile.getAbsolutePath();
			}
			else if(subFile.getName().equals(iconsDir)) {
				
			}
			else if(subFile.getName().equals(widgetInfoFile)) {
				parseWidgetInfo(subFile.getAbsolutePath(), result);
			}
			else if(subFile.getName().equals(screenshotsDir)) {
				// A plain file named screenshots is skipped. For a folder, its direct children are
				// added in listFiles order, files and subfolders alike.
				if(subFile.isDirectory()) {
					
					//load screen shots
					result.screenshotPaths = new ArrayList();
					File[] files = subFile.listFiles();
					for(int j = 0; j < files.length; j++) {
						File f = files[j];
						String path = f.getAbsolutePath();
						result.screenshotPaths.add(path);
					}
				}
			}
		}

		// name comes only from themeInfo.xml, so this rejects folders whose info file is missing,
		// unreadable, invalid or lacks a name key.
		if(result.name == null) {
			return null;
		}
		return result;
	}
	/**
	 * The result of mkdirs is ignored; if creation fails, the FileOutputStream calls in unzipTheme
	 * raise the IOException instead.
	 */
	private static void ensureDir(String path) {
		File temp = new File(path);
		if(! temp.exists()) {
			temp.mkdirs();
		}
	}
	
	/**
	 * Copies widget styling keys from the JSON text into theme. All keys share one try block, so a
	 * value that getInt cannot read as a number throws JSONException. Keys read before that point
	 * keep their values, and every later key stays unparsed. For example, a bad calendar_day_size
	 * stops every field listed after it.
	 */
	private static void parseWidgetInfo(String widgetFile, Theme theme) {
		String text = readFileText(widgetFile);
		if(text == null || text.length() == 0)return;
		try {
			JSONObject json = new JSONObject(text);

			if(json == null) return;
			// getInt also accepts numeric strings, so "12" becomes 12.
			if(json.has("calendar_day_size")) {
				theme.calendarDaySize = json.getInt("calendar_day_size");
			}
			
			if(json.has("calendar_date_size")) {
				theme.calendarDateSize = json.getInt("calendar_date_size");
			}
			if(json.has("calendar_day_color")) {
				theme.calendarDayColor = json.getString("calendar_day_color");
			}
			
			if(json.has("calendar_date_color")) {
				theme.calendarDateColor = json.getString("calendar_date_color");
			}
			if(json.has("calendar_day_position")) {
				theme.calendarDayPosition = json.getInt("calendar_day_position");
			}
			
			if(json.has("calendar_date_position")) {
				theme.calendarDatePosition = json.getInt("calendar_date_position");
			}
			if(json.has("touch_panel_color")) {
				theme.touchPanelColor = json.getString("touch_panel_color");
			}
			if(json.has("touch_panel_font_color")) {
				theme.touchPanelFontColor = json.getString("touch_panel_font_color");
			}
			if(json.has("touch_panel_corner")) {
				theme.touchPanelCorner = json.getInt("touch_panel_corner");
			}
			if(json.has("touch_panel_title")) {
				theme.touchPanelTitle = json.getInt("touch_panel_title");
			}
			if(json.has("touch_panel_have_title_div")) {
				theme.touchPanelHaveTitleDiv = json.getInt("touch_panel_have_title_div");
			}
			if(json.has("touch_panel_have_item_div")) {
				theme.touchPanelHaveItemDiv = json.getInt("touch_panel_have_item_div");			
			}
			if(json.has("touch_panel_div_color")) {
				theme.touchPanelDivColor = json.getString("touch_panel_div_color");
			}
			if(json.has("touch_panel_weather_color")) {
				theme.touchPanelWeatherColor = json.getString("touch_panel_weather_color");
			}
			if(json.has("touch_panel_weather_font_color")) {
				theme.touchPanelWeatherFontColor = json.getString("touch_panel_weather_font_color");
			}	
			if(json.has("clock_hour_hand_width")) {
				theme.clockHourHandWidth = json.getInt("clock_hour_hand_width");
			}
			if(json.has("clock_minute_hand_width")) {
				theme.clockMinuteHandWidth = json.getInt("clock_minute_hand_width");
			}			
			if(json.has("clock_second_hand_width")) {
				theme.clockSecondHandWidth = json.getInt("clock_second_hand_width");
			}		
			
			if(json.has("clock_hour_hand_color")) {
				theme.clockHourHandColor = json.getString("clock_hour_hand_color");
			}
			if(json.has("clock_minute_hand_color")) {
				theme.clockMinuteHandColor = json.getString("clock_minute_hand_color");
			}			
			if(json.has("clock_second_hand_color")) {
				theme.clockSecondHandColor = json.getString("clock_second_hand_color");
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
