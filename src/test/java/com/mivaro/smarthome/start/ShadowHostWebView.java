package com.mivaro.smarthome.start;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * The host's web view, as a phone's reports its loads: each page load (not a javascript: URL) calls the clients
 * back on the main thread (onPageStarted, progress up to 100, onPageFinished), and evaluateJavascript answers its
 * callback. No page is rendered and no script runs (there is no JavaScript engine), so a script's value is "null",
 * as for a function that returns nothing. A page on this machine (127.0.0.1) is read for its title, which the web view
 * then tells (getTitle, the chrome client's onReceivedTitle) as a phone's does once the page has come; when such a page
 * sends the view on (a redirect), the client's shouldOverrideUrlLoading is asked about the next page, which loads unless
 * the client takes it.
 * robolectric.properties names this shadow for the start and the tests.
 */
@Implements(WebView.class)
public class ShadowHostWebView extends ShadowWebView {

    @RealObject
    private WebView realView;
    private String pageTitle;
    private String redirect;

    /** The request a phone's web view hands its client for a redirect (a main-frame GET, no gesture). */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    private void reportLoad(String url) {
        if (url != null && url.startsWith("javascript:")) {
            performNoPageLoadClientCallbacks();
            return;
        }
        String title = url == null ? null : titleOf(url);
        if (redirect != null) { // a served page that sends the view on: its client is asked first, as a phone's is
            String next = redirect;
            redirect = null;
            pageTitle = null;
            new Handler(Looper.getMainLooper()).post(() -> {
                WebViewClient client = getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(realView, request(next))) realView.loadUrl(next);
            });
            return;
        }
        performSuccessfulPageLoadClientCallbacks();
        pageTitle = title;
    }

    /** Tells the page's title after the load's own callbacks (which tell its address), as a phone's does once the page has come. */
    private void tellTitle(String url) {
        if (pageTitle != null && url != null && !url.startsWith("javascript:")) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getWebChromeClient() != null) getWebChromeClient().onReceivedTitle(realView, pageTitle);
            });
        }
    }

    /** The title of a page that this machine serves, or null (another host's page, none, no title, or a redirect, kept in redirect). */
    private String titleOf(String url) {
        try {
            java.net.URL page = new java.net.URL(url);
            if (!page.getHost().equals("127.0.0.1") && !page.getHost().equals("localhost")) return null;
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) page.openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            c.setInstanceFollowRedirects(false);
            if (c.getResponseCode() / 100 == 3 && c.getHeaderField("Location") != null) {
                redirect = new java.net.URL(page, c.getHeaderField("Location")).toString();
                c.disconnect();
                return null;
            }
            try (java.io.InputStream in = c.getInputStream()) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?is)<title>(.*?)</title>")
                        .matcher(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
                return m.find() ? m.group(1).trim() : null;
            } finally {
                c.disconnect();
            }
        } catch (java.io.IOException | ClassCastException e) {
            return null;
        }
    }

    @Implementation
    @Override
    protected String getTitle() {
        return pageTitle != null ? pageTitle : super.getTitle();
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        loadUrl(url, null); // the load, reported once (Robolectric's own form goes on to this one too)
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        reportLoad(url);
        super.loadUrl(url, headers);
        tellTitle(url);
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
