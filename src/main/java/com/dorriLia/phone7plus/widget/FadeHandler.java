/*
 * Fades in the Touch3DLayer's background and then clears the layer, driven by messages on the
 * layer's own handler. The layer's selectedIndex field is borrowed as the alpha counter, so the
 * two classes share that state.
 */
package com.dorriLia.phone7plus.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FadeHandler extends Handler {
    private final Touch3DLayer layout;

    FadeHandler(Touch3DLayer layout) {
        this.layout = layout;
    }

    // message 1 fades the background in step by step; message 20 clears the layer
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // Alpha climbs by 10 every 5 ms: 0, 10, ..., 250, then 260 fails the test, so alpha is
            // pinned at 255 and the popup is shown after 26 steps.
            if (layout.selectedIndex < 255) {
                layout.getBackground().setAlpha(layout.selectedIndex);
                layout.selectedIndex += 10;
                layout.handler.sendEmptyMessageDelayed(1, 5);
            } else {
                layout.getBackground().setAlpha(255);
                layout.showPopup();
            }
        } else if (msg.what == 20) {
            layout.setVisibility(View.GONE);
            layout.getBackground().setAlpha(0);
            // Resetting the counter makes the next fade-in start from transparent.
            layout.selectedIndex = 0;
            if (layout.popupLayout != null) {
                layout.popupLayout.clearAnimation();
            }
            layout.removeAllViews();
        }
    }
}
