/*
 * Hides the owning activity's loading bar once the WebView reports progress 100, and logs every
 * progress value at error level.
 */
package com.dorriLia.phone7plus;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final WebActivity activity;

    ProgressChromeClient(WebActivity webActivity) {
        activity = webActivity;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        Log.e("WebView", "newProgress = " + newProgress);
        if(newProgress == 100) {
            activity.loadingBar.setVisibility(View.GONE);
        }
    }
}
