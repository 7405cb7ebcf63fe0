/*
 * Callback that receives a single integer step value through onStep.
 */
package com.dorriLia.phone7plus.widget;

public interface ScrollStepListener
{
    public abstract void onStep(int step);
}
