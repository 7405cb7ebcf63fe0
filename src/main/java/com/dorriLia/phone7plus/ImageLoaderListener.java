package com.dorriLia.phone7plus;

/**
 * A transformer given to a loader for all of its loads.
 */
public interface ImageLoaderListener extends BitmapTransformer {
}
