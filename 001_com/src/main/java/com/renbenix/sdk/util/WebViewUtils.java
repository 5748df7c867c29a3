/*
 * Turns on JavaScript and DOM storage for a WebView and makes it fetch every page from the network
 * instead of the cache.
 */
package com.renbenix.sdk.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings of the wap pay page's WebView.
 */
public class WebViewUtils {

    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
