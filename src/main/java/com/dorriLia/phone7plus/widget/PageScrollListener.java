/*
 * Callback notified while pages scroll and when one is selected.
 */
package com.dorriLia.phone7plus.widget;

public interface PageScrollListener
{
    void onPageScrolled(int i, float f);
    
    void onPageSelected(int i);
}
