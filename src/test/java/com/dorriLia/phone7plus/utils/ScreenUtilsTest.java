/*
 * Checks that ScreenUtils sizes follow the "icon_size" and "label_size" preferences and that the
 * layout fits the screen.
 */
package com.dorriLia.phone7plus.utils;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void iconAndLabelGrowWithTheChosenSizeAndFitAFiveColumnCell() {
        // Sizes are read once with both preferences set to small and again with both set to big,
        // and each big value must be larger.
        PrefUtils.putInt(context, "icon_size", ScreenUtils.sizeSmall);
        PrefUtils.putInt(context, "label_size", ScreenUtils.sizeSmall);
        int smallIcon = ScreenUtils.getIconWidth();
        int smallLabel = ScreenUtils.getLabelTextSize();
        PrefUtils.putInt(context, "icon_size", ScreenUtils.sizeBig);
        PrefUtils.putInt(context, "label_size", ScreenUtils.sizeBig);
        assertTrue(ScreenUtils.getIconWidth() > smallIcon);
        assertTrue(ScreenUtils.getLabelTextSize() > smallLabel);
        // Even a big icon must be narrower than a fifth of the screen width, and the page
        // container plus the dock must be shorter than the available height.
        assertTrue(ScreenUtils.getIconWidth() < ScreenUtils.getScreenWidth() / 5);
        assertTrue(ScreenUtils.getPageContainerHeight() + ScreenUtils.getDockHeight() < ScreenUtils.getAvailableHeight());
    }
}
