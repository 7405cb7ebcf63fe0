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

    public static String cacheFilePath(String s) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(CachePathHolder.getCachePath());
        int i = s.indexOf('/', 8);
        if(i >= 0) {
            s = s.substring(i + 1);
        }
        stringBuilder.append(HashUtils.hash(s));
        return stringBuilder.toString();
    }

    /**
     * Returns true if the cache directory already exists or was just created.
     */
    public static boolean ensureCacheDir() {
        File file = new File(CachePathHolder.getCachePath() + "");
        if(file.exists() && file.isDirectory() || file.mkdirs()) {
            return true;
        }
        return false;
    }

    @Override
    public Bitmap loadBitmap(String s) {
        String s1 = cacheFilePath(s);
        Bitmap bitmap = null;
        File file = new File(s1);
        if(file.exists()) {
            bitmap = BitmapFactory.decodeFile(s1);
            // An unreadable cache file is deleted so a later load can fetch it again.
            if(bitmap == null) {
                file.delete();
            }
        }
        return bitmap;
    }
}
