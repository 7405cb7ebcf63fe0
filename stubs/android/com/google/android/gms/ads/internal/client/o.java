// Stand-in for the Google Mobile Ads SDK's interstitial client (obfuscated name "o"): it keeps what
// it is given and shows nothing, since no ad server can be reached.
package com.google.android.gms.ads.internal.client;

import android.content.Context;
import android.util.Log;

import com.dorriLia.phone7plus.AppEventListener;
import com.google.android.gms.ads.d;

public class o {
    private static final String TAG = "AdClient";
    private String adUnitId;

    public o(Context context) {
    }

    public void a() {
        Log.d(TAG, "show " + adUnitId + ": no ad loaded");
    }

    public void a(com.google.android.gms.ads.a listener) {
    }

    public void a(a listener) {
    }

    public void a(d request) {
        Log.d(TAG, "load " + adUnitId);
    }

    public void a(AppEventListener listener) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(boolean flag) {
    }
}
