package com.dorriLia.phone7plus;

import android.graphics.Bitmap;

/**
 * Told when a load starts and when its bitmap arrives. getLoadRequest may ask for a bitmap fitted
 * to a size; null keeps the loader's own transformer.
 */
public interface ImageLoadCallback {
    void onLoadStarted();

    ImageLoadRequest getLoadRequest();

    void onImageLoaded(String url, Bitmap bitmap);
}
