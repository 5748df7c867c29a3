/*
 * Shows the web payment page: it reads the order string from the intent, takes its returnUrl
 * parameter as the success prefix, and posts the order string as the request body to the
 * configured payment-order URL. PayWebViewClient then watches navigation and finishes the activity
 * on success or error, and onDestroy tears the WebView down.
 */
package com.renbenix.sdk.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.renbenix.sdk.config.EnvConfig;
import com.renbenix.sdk.util.ResUtils;
import com.renbenix.sdk.util.SdkLog;
import com.renbenix.sdk.util.SdkUtils;
import com.renbenix.sdk.util.WebViewUtils;

public class H5PayActivity extends PayBaseActivity {

    public String orderInfo;
    public WebView webView;
    public PayWebViewClient webViewClient;
    public String returnUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getResourceId("renbenix_activity_wap", "layout"));
        // get parameters
        Intent intent = getIntent();
        this.orderInfo = intent.getStringExtra("orderInfo");
        this.returnUrl = SdkUtils.getQueryParam(orderInfo, "returnUrl");

        // bindClickListeners must run first because it looks up webView, which postPayForm uses.
        bindClickListeners();
        postPayForm();

    }

    private void postPayForm() {
        WebViewUtils.initWebView(webView);
        webViewClient = new PayWebViewClient(this, findViewById(ResUtils.getResourceId("title", "id")), webView, returnUrl);
        webView.setWebViewClient(webViewClient);
        // getBytes() encodes the order string with the platform default charset.
        webView.postUrl(EnvConfig.getInstance().paymentOrderUrl, orderInfo.getBytes());
    }

    @Override
    public void bindClickListeners() {
        // closeButton is assigned before super.bindClickListeners so the base class attaches its
        // cancel handler to it.
        closeButton = (ImageView) findViewById(ResUtils.getResourceId("btn_close", "id"));
        // show close button
        closeButton.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(ResUtils.getResourceId("pay_webview", "id"));
        super.bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // History and cache are cleared and the WebView is destroyed before the reference is
        // dropped.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        try {
            // A failure while emptying the decor view is only logged, so onDestroy does not throw
            // from here.
            ViewGroup view = (ViewGroup) getWindow().getDecorView();
            view.removeAllViews();
        } catch (Exception e) {
            SdkLog.logError(e);
        }
    }
}
