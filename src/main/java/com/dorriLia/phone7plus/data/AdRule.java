/*
 * Holds ad display switches, all false by default, and wallpaper and theme positions that default
 * to 6. Only the wallpaper and theme switches and positions have getters, and toString prints
 * every field except extraFlag.
 */
package com.dorriLia.phone7plus.data;

public class AdRule {
	private boolean search = false;
	private boolean classifyRecommend = false;
	private boolean lock = false;
	private boolean wallpaper = false;
	private boolean theme = false;
	private boolean extraFlag = false;
	private int wallpaperLocation = 6; 
	private int themeLocation = 6;
	
	public boolean isWallpaper() {
		return wallpaper;
	}
	
	public boolean isTheme() {
		return theme;
	}
	
	public int getWallpaperLocation() {
		return wallpaperLocation;
	}
	
	public int getThemeLocation() {
		return themeLocation;
	}
	
	
	@Override
	public String toString() {
		return "AdRule [search=" + search + ", classify_recommend="
				+ classifyRecommend + ", lock=" + lock + ", wallpaper="
				+ wallpaper + ", theme=" + theme + ", wallpaper_location="
				+ wallpaperLocation + ", theme_location=" + themeLocation
				+ "]";
	}
}
