/*
 * Ease-out curve 1 + (input - 1)^5 that drives the cell page scroller: fast at first, settling
 * gently at the end.
 */
package com.dorriLia.phone7plus.widget;

import android.view.animation.Interpolator;

final class CellPageInterpolator implements Interpolator
{
    public float getInterpolation(float input)
    {
        // Same curve: 0 maps to 0, 1 maps to 1.
        return 1.0F + (input - 1.0F) * (input - 1.0F) * (input - 1.0F) * (input - 1.0F) * (input - 1.0F);
    }
}
