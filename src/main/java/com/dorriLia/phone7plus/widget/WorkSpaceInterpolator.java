/*
 * Eases an animation out as f(x) = (x - 1)^5 + 1: f(0) = 0, f(1) = 1, and f(0.5) = 0.96875, so
 * most of the motion happens early.
 */
package com.dorriLia.phone7plus.widget;

import android.view.animation.Interpolator;

final class  WorkSpaceInterpolator implements Interpolator
{
    @Override
    public float getInterpolation(float input)
    {
        float shifted = input - 1.0F;
        return shifted * (shifted * shifted * shifted * shifted) + 1.0F;
    }
}
