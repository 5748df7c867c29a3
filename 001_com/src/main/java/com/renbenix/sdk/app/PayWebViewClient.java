/*
 * Drives the web payment page by sorting each navigation that reaches shouldOverrideUrlLoading
 * into success, failure or ordinary. On success or failure it notifies PayHelper and finishes the
 * hosting activity, and ordinary URLs get the default handling. Each page start refreshes the
 * title bar, so back shows only while the WebView has history and close always shows. Page and
 * error events are only logged.
 */
package com.renbenix.sdk.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.renbenix.sdk.util.PayHelper;
import com.renbenix.sdk.util.ResUtils;
import com.renbenix.sdk.util.SdkLog;
import com.renbenix.sdk.util.ToastUtil2;

/**
 * 用于H5页面支付逻辑的控制
 *
 */
public class PayWebViewClient extends WebViewClient {

    public Activity activity;
    public WebView webView;
    // 自定义成功的URL前缀
    public String successUrlPrefix;
    public String errorUrlMarker;
    public ImageView backButton;
    public ImageView closeButton;

    public PayWebViewClient(Activity activity, View title, WebView webView, String successUrlPrefix) {
        this.activity = activity;
        this.webView = webView;
        // An empty prefix leaves successUrlPrefix null, which makes isSuccessUrl fall back to a
        // fixed path match.
        if (!successUrlPrefix.equals("")) {
            this.successUrlPrefix = successUrlPrefix;
        }
        // Any URL containing this fragment counts as a failed payment.
        this.errorUrlMarker = "path=error";
        backButton = ((ImageView) title.findViewById(ResUtils.getResourceId("btn_back", "id")));
        closeButton = ((ImageView) title.findViewById(ResUtils.getResourceId("btn_close", "id")));
        // 添加back按钮的监听事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back moves within the page history only and never closes the activity.
                if (webView.canGoBack())
                    webView.goBack();
            }
        });
    }


    public final void updateButtons() {
        // onPageStarted calls this; when webView is null, no button changes.
        if (webView != null) {
            if (webView.canGoBack()) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    public final boolean isSuccessUrl(String url){
        // Example: with a null prefix, a URL that contains epps-pwg/paySuccess.htm anywhere
        // matches; with a returnUrl prefix, the URL must begin with that prefix.
        return successUrlPrefix == null ? url.contains("epps-pwg/paySuccess.htm") : url.startsWith(successUrlPrefix);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        SdkLog.logErrorWithTag("PayWebViewClient", "onPageFinished:" + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        SdkLog.logErrorWithTag("PayWebViewClient", "onPageStarted:" + url);
        updateButtons();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        SdkLog.logErrorWithTag("PayWebViewClient", "onReceivedError:" + failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base WebViewClient cancels the load on an SSL error, so the page does not load and
        // the error is only logged.
        super.onReceivedSslError(view, handler, error);
        SdkLog.logErrorWithTag("PayWebViewClient", "onReceivedSslError");
    }

    /**
     * 覆盖该方法，自己控制地址的跳转
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        SdkLog.logErrorWithTag("PayWebViewClient", "shouldOverrideUrlLoading:" + url);
        if (TextUtils.isEmpty(url)) {
            // 提示错误信息
            ToastUtil2.show("url不能为空，稍后重试！");
            // An empty URL shows a toast and returns false, leaving the load to the WebView.
            return false;
        } else if (this.isSuccessUrl(url)) {
            PayHelper.getInstance().notifySuccess();
        } else if (url.contains(errorUrlMarker)) {
            // 当URL中包含errorUrlMarker时，认为是支付错误。
            PayHelper.getInstance().notifyFail();
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
        activity.finish();
        return true;
    }
}
