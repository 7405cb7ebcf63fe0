/*
 * Turns a checkbox toggle into a hidden-app change. It acts only while the activity's
 * selectionGuard is true, so checks set during row binding are ignored.
 */
package com.dorriLia.phone7plus;

import android.view.View;
import android.widget.CompoundButton;

import com.dorriLia.phone7plus.data.HiddenAppManager;

class HideAppCheckListener implements CompoundButton.OnCheckedChangeListener {
    final HideAppActivity activity;

    HideAppCheckListener(HideAppActivity hideAppActivity) {
        this.activity = hideAppActivity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (this.activity.selectionGuard) {
            HideAppViewHolder hideAppViewHolder = (HideAppViewHolder) compoundButton.getTag();
            // Checking hides the app and its marker. Unchecking unhides it. In hidden mode that
            // reloads the list, since the app no longer belongs there; otherwise the marker is
            // shown.
            if (z) {
                HiddenAppManager.getInstance().addHiddenApp(hideAppViewHolder.appInfo);
                hideAppViewHolder.visibleIcon.setVisibility(View.INVISIBLE);
            } else {
                HiddenAppManager.getInstance().removeHiddenApp(hideAppViewHolder.appInfo);
                if (this.activity.hiddenMode) {
                    this.activity.loadHiddenApps();
                } else {
                    hideAppViewHolder.visibleIcon.setVisibility(View.VISIBLE);
                }
            }
            this.activity.needsRefresh = true;
        }
    }
}
