/*
 * Derives the app's folder layout on external storage: <external>/Android/data/<package> with img,
 * cache, theme, temp and file subfolders, which createDirectories creates. Each path is rebuilt on
 * every call, so changes to appDataDir or to the mount state apply at once.
 */
package com.dorriLia.phone7plus.utils;

import android.os.Environment;

import com.dorriLia.phone7plus.LaucherApplication;

import java.io.File;

public class StoragePaths {
	public static String appDataDir = "Android/data";
	
	public static void createDirectories() {
		new File(getAppRootPath()).mkdirs();
		new File(getCachePath()).mkdirs();
		new File(getImagePath()).mkdirs();
		new File(getThemePath()).mkdirs();
		new File(getTempPath()).mkdirs();
		new File(getFilePath()).mkdirs();
	}
	
	public static String getAppRootPath() {
		String appPackage = LaucherApplication.getInstance().getPackageName();
		return getExternalRoot() + File.separator + appDataDir + File.separator + appPackage;
	}
	
	public static String getImagePath() {
		return getAppRootPath() + File.separator + "img";
	}
	
	public static String getCachePath() {
		return getAppRootPath() + File.separator + "cache";
	}
	
	public static String getThemePath() {
		return getAppRootPath() + File.separator + "theme";
	}
	
	public static String getTempPath() {
		return getAppRootPath() + File.separator + "temp";
	}
	
	public static String getFilePath() {
		return getAppRootPath() + File.separator + "file";
	}
	
	/**
	 * When storage is not mounted the root is "", so paths start at the filesystem root, e.g.
	 * "/Android/data/<package>/img".
	 */
	private static String getExternalRoot() {
		return (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) 
				? Environment.getExternalStorageDirectory().toString() : "";
	}
}
