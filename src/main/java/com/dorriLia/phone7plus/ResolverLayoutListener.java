/*
 * Calls ResolverActivity.adjustLayout with the resolver and the activity's current rootView and
 * contentView on each global layout pass. This redoes the sizing whenever the view tree is laid
 * out again.
 */
package com.dorriLia.phone7plus;

import android.view.ViewTreeObserver;

class ResolverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ResolverActivity activity;
    ResolverActivity resolver;
    ResolverLayoutListener(ResolverActivity activity, ResolverActivity resolver) {
        this.activity = activity;
        this.resolver = resolver;
    }
    @Override
    public void onGlobalLayout() {
        ResolverActivity.adjustLayout(resolver, activity.rootView, activity.contentView);
    }
}
