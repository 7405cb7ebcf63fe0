/*
 * Puts each downloaded theme image into the ImageView mapped to its URL in themeMap, but only if
 * the view's tag still equals that URL. When the image is themeAd's screenshot, it reports event
 * 18 through InmobiAdHelper and sets failed, so later loads do not report again.
 */
package com.dorriLia.phone7plus;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dorriLia.phone7plus.data.InmobiAdHelper;

class ThemeImageCallback implements ImageLoadCallback {
    final ThemeActivity activity;
    ThemeImageCallback(ThemeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = activity.themeMap.get(url);
            if (imageView != null) {
                String value = (String) imageView.getTag();
                // The tag check drops images meant for a view that now shows another theme.
                if (value != null && value.equals(url)) {
                    imageView.setImageBitmap(bitmap);
                    if(!activity.failed) {
                        if (activity.themeAd != null && value.equals(activity.themeAd.screenshotsUrl)) {
                            InmobiAdHelper.reportAsync(activity.userAgent, activity.themeAd, 18);
                            activity.failed = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    public ImageLoadRequest getLoadRequest() {
        return null;
    }
}
