/*
 * Builds the image cache directory path, ending in a separator, once and then returns the stored
 * value. The first call fixes it for the life of the process.
 */
package com.dorriLia.phone7plus;

import com.dorriLia.phone7plus.utils.StoragePaths;

import java.io.File;

public class CachePathHolder {
    private static String cachePath;

    public static String getCachePath() {
        if (cachePath == null) {
            cachePath = StoragePaths.getImagePath() + File.separator;
        }
        return cachePath;

    }
}
