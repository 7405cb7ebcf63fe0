/*
 * Finishes opening a FolderLayer when its open animation ends: reapplies shaking mode if the layer
 * is in it, ends the focused page's animating state, shows the page indicator and clears the
 * animating flag.
 */
package com.dorriLia.phone7plus.widget;

import android.view.View;
import android.view.animation.Animation;

class FolderOpenAnimationListener implements Animation.AnimationListener {

    final FolderLayer layer;

    FolderOpenAnimationListener(FolderLayer v) {
        layer = v;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (layer.shakingMode) {
            layer.setShakingMode(true);
        }
        layer.pageContainer.getFocusPage().setAnimating(false);
        layer.pageIndicator.setVisibility(View.VISIBLE);
        layer.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
