package com.dorriLia.phone7plus;

import android.graphics.Bitmap;

/**
 * obj is the held view, or null if none was held or it was collected.
 */
public interface ImageViewCallback {
    void onImageLoaded(Object view, Bitmap bitmap);
}
