/*
 * Resets a FolderLayer when its close animation ends: drops the folder data, empties the page
 * container and clears the animating flag, in that order.
 */
package com.dorriLia.phone7plus.widget;

import android.view.animation.Animation;

class FolderLayerCloseAnimationListener implements Animation.AnimationListener {

    final FolderLayer layer;

    FolderLayerCloseAnimationListener(FolderLayer folderLayer) {
        layer = folderLayer;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layer.folderInfo = null;
        layer.pageContainer.removeAllViews();
        layer.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
