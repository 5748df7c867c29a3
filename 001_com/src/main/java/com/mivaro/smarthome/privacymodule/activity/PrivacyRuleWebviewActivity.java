/*
 * Shows a privacy policy page in a WebView. The URL arrives as an intent extra under PRIVACY_URL,
 * set through actionStart. onCreate sets up the header and WebView before initData loads the URL,
 * because initData uses mWebView.
 */
package com.mivaro.smarthome.privacymodule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.privacymodule.R;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.WebViewUtil;

/**
 * 隐私政策html5页面容器
 */

public class PrivacyRuleWebviewActivity extends MyBaseActivity {

    private static final String PRIVACY_URL = "privacy_url";
    private WebView mWebView = null;

    /**
     * Builds the intent with the key that initData reads, so callers do not need to know the extra
     * name.
     */
    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, PrivacyRuleWebviewActivity.class);
        intent.putExtra(PRIVACY_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_rule_webview);
        initHeader();
        initWebView();
        initData();
    }

    private void initData() {
        if (null != getIntent()) {
            String url = getIntent().getStringExtra(PRIVACY_URL);
            // A missing or blank URL loads nothing and leaves an empty page under the header.
            if (!StringUtil.isBlank(url)) {
                mWebView.loadUrl(url);
            }
        }


    }

    private void initHeader() {
        setStatusBar(R.color.white);
        setSubPageTitle("小Biu智家");
        // The header back button only finishes this activity.
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hideBottomLine(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.privacy_web_view);
        WebViewUtil.getInstance().initWebView(mWebView);
        WebViewUtil.getInstance().initWebSettings(this, mWebView);
        // Returning false lets this WebView load each navigated URL itself instead of handing it
        // to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
    }
}
