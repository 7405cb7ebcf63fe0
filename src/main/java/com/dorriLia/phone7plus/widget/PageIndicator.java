/*
 * Shows the page count as a centered row of dots, after an optional icon inflated from a layout
 * resource. PageContainer calls setPages whenever its page count or focus changes, and existing
 * dot views are reused rather than rebuilt.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.viplauncher.launcheros10.iphone7plus.R;

/**
 * One dot per page, the focused one lit, after an optional icon for the search page.
 */
public class PageIndicator extends LinearLayout {
    private View leftIcon;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setLeftIcon(int layoutRes) {
        // Replaces any earlier icon; index 0 keeps it ahead of the dots.
        if (leftIcon != null) {
            removeView(leftIcon);
        }
        leftIcon = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(leftIcon, 0);
    }

    void setPages(int count, int current) {
        // Dots start after the icon. With an icon and 3 pages the row holds 4 children: surplus
        // dots go from the end and missing ones are appended. A current value outside 0..count-1
        // lights no dot.
        int first = leftIcon == null ? 0 : 1;
        while (getChildCount() > first + count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < first + count) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(4, 0, 4, 0);
            addView(dot);
        }
        for (int i = 0; i < count; i++) {
            ((ImageView) getChildAt(first + i)).setImageResource(
                    i == current ? R.drawable.weather_indicator_selected : R.drawable.weather_indicator_no);
        }
    }
}
