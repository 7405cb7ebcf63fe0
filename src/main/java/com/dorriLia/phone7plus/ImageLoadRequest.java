package com.dorriLia.phone7plus;

import android.graphics.Bitmap;

/**
 * Asks for a bitmap that fits within width x height; a larger one is scaled down, keeping its
 * shape. Requests of the same size share one cache.
 */
public class ImageLoadRequest implements BitmapTransformer {
    final int width;
    final int height;

    public ImageLoadRequest(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1.0f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageLoadRequest && ((ImageLoadRequest) o).width == width
                && ((ImageLoadRequest) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }
}
