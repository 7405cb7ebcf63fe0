// Stand-in for the banner ad SDK's AdView, which no served package provides: a plain view that
// never receives an ad, so its listener is never called.
package com.dorriLia.phone7plus;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdEventListener(AdEventListener listener) {
    }
}
