package com.dorriLia.phone7plus;

/**
 * The wallpaper screens' name for the shared image loader.
 */
public class WallpaperImageLoader extends ThemeImageLoader {
    public void load(String url, ImageLoadCallback callback) {
        loadImage(url, callback);
    }

    public void setTransformer(BitmapTransformer transformer) {
        this.transformer = transformer;
    }
}
