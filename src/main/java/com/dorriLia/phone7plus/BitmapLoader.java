/*
 * Loads a bitmap for a url; the loaders shown return null when they fail.
 */
package com.dorriLia.phone7plus;

import android.graphics.Bitmap;

public interface BitmapLoader {
    Bitmap loadBitmap(String url);
}
