/*
 * Background thread that sets the theme's wallpaper, then broadcasts Launcher.RESET_ACTION, so
 * listeners refresh only after the wallpaper call returns.
 */
package com.dorriLia.phone7plus.data;

import android.content.Context;
import android.content.Intent;

import com.dorriLia.phone7plus.Launcher;

class ThemeApplyThread extends Thread {
	final ThemeManager manager;
	final Theme theme;
	final Context context;
	ThemeApplyThread(ThemeManager manager, Theme theme, Context context) {
		this.manager = manager;
		this.theme = theme;
		this.context = context;
	}
	
	@Override
	public void run() {
		manager.setWallpaper(theme, context);
		Intent intent = new Intent(Launcher.RESET_ACTION);
		context.sendBroadcast(intent);
	}
};
