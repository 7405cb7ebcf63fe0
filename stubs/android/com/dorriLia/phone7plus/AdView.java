// Stand-in for the banner ad SDK's AdView, which no served package provides: a plain view that
// keeps its listener and never receives an ad.
package com.dorriLia.phone7plus;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdEventListener listener;

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public AdEventListener getAdEventListener() {
        return listener;
    }
}
