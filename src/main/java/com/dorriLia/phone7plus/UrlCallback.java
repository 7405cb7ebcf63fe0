/*
 * Receives the url and its bitmap once a load succeeds.
 */
package com.dorriLia.phone7plus;

import android.graphics.Bitmap;

public interface UrlCallback {
    void onUrlLoaded(String url, Bitmap bitmap);
}
