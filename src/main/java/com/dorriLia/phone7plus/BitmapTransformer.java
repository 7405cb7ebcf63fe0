/*
 * Turns one bitmap into another before ImageLoader caches and delivers it.
 */
package com.dorriLia.phone7plus;

import android.graphics.Bitmap;

public interface BitmapTransformer {
    Bitmap transform(Bitmap bitmap);
}
