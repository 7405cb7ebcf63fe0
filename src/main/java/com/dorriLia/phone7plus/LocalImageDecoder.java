/*
 * Reads bitmaps from a disk cache whose file names come from hashing the url's path. A file that
 * no longer decodes is deleted, so the next load goes past it.
 */
package com.dorriLia.phone7plus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorriLia.phone7plus.utils.HashUtils;

import java.io.File;

/**
 * 图片解码
 * **/
public class LocalImageDecoder implements BitmapLoader {
    private static LocalImageDecoder instance;
    private static String tag = "LocalImageDecoder";

    LocalImageDecoder() {
    }

    public static LocalImageDecoder getInstance() {
        if(instance == null) {
            instance = new LocalImageDecoder();
        }
        return instance;
    }

    public static String cacheFilePath(String url) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(CachePathHolder.getCachePath());
        int slash = url.indexOf('/', 8);
        if(slash >= 0) {
            url = url.substring(slash + 1);
        }
        stringBuilder.append(HashUtils.hash(url));
        return stringBuilder.toString();
    }

    public static boolean ensureCacheDir() {
        File file = new File(CachePathHolder.getCachePath() + "");
        // True when the directory exists or is created; an ordinary file at that path makes mkdirs
        // fail.
        if(file.exists() && file.isDirectory() || file.mkdirs()) {
            return true;
        }
        return false;
    }

    @Override
    public Bitmap loadBitmap(String url) {
        String path = cacheFilePath(url);
        Bitmap bitmap = null;
        File file = new File(path);
        if(file.exists()) {
            bitmap = BitmapFactory.decodeFile(path);
            if(bitmap == null) {
                file.delete();
            }
        }
        return bitmap;
    }
}
