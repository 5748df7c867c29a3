package com.mivaro.smarthome.start;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * The host's web view, as a phone's reports its loads: each page load (not a javascript: URL) calls the clients
 * back on the main thread (onPageStarted, progress up to 100, onPageFinished), and evaluateJavascript answers its
 * callback. No page is rendered and no script runs (there is no JavaScript engine), so a script's value is "null",
 * as for a function that returns nothing. robolectric.properties names this shadow for the start and the tests.
 */
@Implements(WebView.class)
public class ShadowHostWebView extends ShadowWebView {

    private void reportLoad(String url) {
        if (url != null && url.startsWith("javascript:")) performNoPageLoadClientCallbacks();
        else performSuccessfulPageLoadClientCallbacks();
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        reportLoad(url);
        super.loadUrl(url);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        reportLoad(url);
        super.loadUrl(url, headers);
    }

    @Implementation
    @Override
    protected void loadData(String data, String mimeType, String encoding) {
        reportLoad(null);
        super.loadData(data, mimeType, encoding);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        reportLoad(null);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue("null"));
    }
}
