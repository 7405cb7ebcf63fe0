package com.dorriLia.phone7plus;

import android.graphics.Bitmap;

/**
 * The screens' image loader: each load goes through the shared ImageLoader (memory cache, disk
 * cache, network) and reaches the callback on the main thread.
 */
public class ThemeImageLoader {
    BitmapTransformer transformer;

    public void loadImage(final String url, final ImageLoadCallback callback) {
        callback.onLoadStarted();
        ImageLoadRequest request = callback.getLoadRequest();
        ImageLoader.load(url, request != null ? request : transformer, new UrlCallback() {
            @Override
            public void onUrlLoaded(String url, Bitmap bitmap) {
                callback.onImageLoaded(url, bitmap);
            }
        });
    }

    public void setListener(ImageLoaderListener listener) {
        transformer = listener;
    }
}
