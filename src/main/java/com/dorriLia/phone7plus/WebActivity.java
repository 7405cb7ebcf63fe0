/*
 * Shows the page at ApiUrls.getWebUrl() in a WebView, with a ProgressChromeClient built from this
 * activity. The back key steps back through the WebView's history before it falls to the default
 * handling.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dorriLia.phone7plus.utils.ApiUrls;
import com.viplauncher.launcheros10.iphone7plus.R;

public class WebActivity extends Activity {
    ProgressBar loadingBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web);
        Log.d("Activity", getClass().getName());
        webView = (WebView) findViewById(R.id.web_view);
        loadingBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for the page loaded from ApiUrls.getWebUrl().
        webSettings.setJavaScriptEnabled(true);
        // The page loads as soon as the activity is created; nothing is passed through the intent.
        webView.loadUrl(ApiUrls.getWebUrl());
        webView.setWebChromeClient(new ProgressChromeClient(this));
    }

    /**
     * Back goes one page back while the WebView has history; any other case, including back with
     * no history, uses the Activity's default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
