/*
 * A process-wide singleton whose save writes the given JSON as UTF-8 to the file "wallpapers" in
 * StoragePaths.getCachePath(), truncating any older copy, without checking the text.
 */
package com.dorriLia.phone7plus.data;

import android.util.Log;

import com.dorriLia.phone7plus.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the last wallpaper page that parsed whole in the cache folder.
 */
public class WallpaperCache {
    private static final String TAG = "WallpaperCache";
    private static WallpaperCache instance;

    public static WallpaperCache getInstance() {
        if (instance == null) {
            instance = new WallpaperCache();
        }
        return instance;
    }

    public void save(String rawJson) {
        try (FileOutputStream out = new FileOutputStream(new File(StoragePaths.getCachePath(), "wallpapers"))) {
            // Failures, including an encoding error, are logged and swallowed, so a caller never
            // learns that a save failed.
            out.write(rawJson.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "save failed: " + e.getMessage());
        }
    }
}
