/*
 * Quintic ease-out: maps t to (t-1)^5 + 1, so motion starts fast and settles at 1.
 */
package com.dorriLia.phone7plus.widget;

import android.view.animation.Interpolator;

final class BoostInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * (t * t * t * t) + 1.0f;
    }
}
