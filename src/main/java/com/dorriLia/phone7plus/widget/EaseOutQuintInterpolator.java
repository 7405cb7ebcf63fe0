/*
 * Ease-out curve 1 + (t-1)^5 that rises fast and flattens near 1; t=0 gives 0, t=0.5 gives
 * 0.96875, t=1 gives 1.
 */
package com.dorriLia.phone7plus.widget;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator
{
    public float getInterpolation(float input)
    {
        return 1.0F + (input - 1.0F) * (input - 1.0F) * (input - 1.0F) * (input - 1.0F) * (input - 1.0F);
    }
}
