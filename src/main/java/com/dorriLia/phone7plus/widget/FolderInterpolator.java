/*
 * Ease-out curve 1 + (x - 1)^5: fast start, gentle finish, 0 to 0, 1 to 1.
 */
package com.dorriLia.phone7plus.widget;

import android.view.animation.Interpolator;

final class FolderInterpolator implements Interpolator
{
    public final float getInterpolation(float input)
    {
        float f = input - 1.0F;
        return 1.0F + f * (f * (f * (f * f)));
    }
}
