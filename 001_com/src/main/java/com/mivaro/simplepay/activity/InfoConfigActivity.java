/*
 * Hosts a configuration page in a WebView. It loads the page from the intent's "url" extra and
 * reacts to certain navigation URLs: a success page opens ConfigSuccessActivity, a back-home page
 * leaves, and a login page starts the login flow and later syncs cookies. Loading is routed
 * through postData and mHandler, so every load reaches the WebView on the handler's thread. Back
 * navigation first walks the WebView history. Only when that history is empty does it leave,
 * either directly or, in config mode, after a confirmation dialog. Leaving always broadcasts the
 * SUCCESS action and then the EXIT action.
 */
package com.mivaro.simplepay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.ui.webview.WebViewUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.tools.SNInstrumentation;

/**
 * 信息配置页面
 */

public class InfoConfigActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = InfoConfigActivity.class.getSimpleName();
    private Context mActivity;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private TextView mTitleView;
    private ImageView mRightView;
    private String mTitleFromNormal;
    /**
     * Set from the "isConfig" extra, defaulting to false. When true, leaving needs confirmation in
     * showReturnDialog, and the refresh button rewrites a trailing goods path.
     */
    private boolean isConfig;
    private String url;
    /**
     * Set when a login.html navigation is intercepted, and cleared in onResume after cookies are
     * synced for the logged-in user.
     */
    private boolean isForCookiesLogin;
    /**
     * Message code checked by mHandler; postData sends no other code.
     */
    private static final int SUCCEED = 546;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simplepay_info_config);
        mActivity = this;

        // Without an intent, url stays null, and mHandler then ignores the load posted at the end
        // of onCreate.
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            isConfig = intent.getBooleanExtra("isConfig", false);
        }

        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        ((RelativeLayout) findViewById(R.id.title_parent)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.left)).setOnClickListener(this);
        mTitleView = (TextView) findViewById(R.id.title);
        mRightView = (ImageView) findViewById(R.id.right);
        mRightView.setVisibility(View.INVISIBLE);
        mRightView.setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.infoconfig_webview);
        // The WebView returned by initWebView replaces the inflated one, so the clients below are
        // set on that returned instance.
        mWebView = WebViewUtil.getInstance().initWebView(mWebView);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        WebViewUtil.getInstance().initWebSettings((Activity) mActivity, mWebView);
        WebViewUtil.getInstance().initCookies(mActivity);

        postData(url);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        // Cookies sync only once per intercepted login, and only if a user is present on return.
        // If login was abandoned, the flag stays set, so the sync happens on a later resume.
        if (isForCookiesLogin && userBean != null) {
            isForCookiesLogin = false;
            WebViewUtil.getInstance().synCookiesForLogin(mActivity, mWebView);
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        backLogic();
    }

    @Override
    public void onClick(View v) {
        if (R.id.left == v.getId()) {
            backLogic();
        } else if (R.id.right == v.getId()) {
            // Rewrite example: in config mode a url ending "shop/{3}#!/goods" reloads as
            // "shop/home#!/info". Any other url reloads unchanged.
            String url1 = url;
            if (isConfig && !TextUtils.isEmpty(url1) && url1.endsWith("{3}#!/goods")) {
                url1 = url1.replaceAll("\\{3\\}#!/goods", "home#!/info");
            }
            postData(url1);
            // After the reload has had 1.5 s to start, history is cleared, so a later backLogic
            // finds nothing to go back to and leaves instead.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.clearHistory();
                    }
                }
            }, 1500);
        }
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. Any lower value shows it again, so each new load brings the
            // bar back.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String url = view.getUrl();
            // Error titles are only logged. The title view keeps whatever it showed, which
            // onPageStarted cleared to empty.
            if (WebViewUtil.getInstance().isErrorTitle(title, url)) {
                LogX.e(LOG_TAG, "onReceivedTitle-title:异常" + title);
            } else {
                // This value is remembered so that the delayed check in onPageFinished can tell
                // whether the title has since changed.
                mTitleFromNormal = TextUtils.isEmpty(title) ? "" : title;
                mTitleView.setText(mTitleFromNormal);
                LogX.e(LOG_TAG, "onReceivedTitle-title:" + mTitleFromNormal);
            }
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebViewUtil.getInstance().initNetRetry((Activity) mActivity, view);
            // The title is read again 1.5 s after the page finishes. If it differs from the one
            // from onReceivedTitle, it is shown only when isErrorTitle rejects it as not an error.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        String title = mWebView.getTitle();
                        if (TextUtils.isEmpty(title)) {
                            title = "";
                        }
                        if (title.equals(mTitleFromNormal)) {
                            mTitleView.setText(title);
                            LogX.e(LOG_TAG, "onPageFinished-title=onReceivedTitle-title");
                        } else {
                            String url = mWebView.getUrl();
                            if (WebViewUtil.getInstance().isErrorTitle(title, url)) {
                                LogX.e(LOG_TAG, "onPageFinished-title:异常" + title);
                            } else {
                                mTitleView.setText(title);
                                LogX.e(LOG_TAG, "onPageFinished-title:" + title);
                            }
                        }
                    }
                }
            }, 1500);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mTitleView.setText("");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
            // shouldInterceptRequest is called off the UI thread, so the refresh button's
            // visibility is changed through view.post. The check uses the page's current URL, not
            // the requested resource url. The button is visible only while that page is on one of
            // the three payment-vendor hosts.
            view.post(new Runnable() {
                @Override
                public void run() {
                    String url = view.getUrl();
                    if (!TextUtils.isEmpty(url) && (url.contains("mpay.payvendor.example")
                            || url.contains("mpaysit.payvendor-test.example") || url.contains("mpaypre.payvendor-test.example"))) {
                        mRightView.setVisibility(View.VISIBLE);
                    } else {
                        mRightView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The checks run in this order, so a URL containing several markers takes the first
            // match. Returning true keeps the WebView from loading a marker page itself.
            if (!TextUtils.isEmpty(url) && url.contains("config_success.html")) {
                // This activity finishes before ConfigSuccessActivity starts, so back from the
                // success screen does not return here.
                finish();
                Intent intent = new Intent(mActivity, ConfigSuccessActivity.class);
                startActivity(intent);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("back_home.html")) {
                if (isConfig) {
                    showReturnDialog();
                } else {
                    returnHomeLogic();
                }
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("login.html")) {
                isForCookiesLogin = true;
                // Loading is cancelled here. The cookie sync waits until onResume, once the login
                // screen has returned.
                ModuleManager.gotoLoginActivity(null);
                return true;
            }
            return false;
        }
    };

    private void backLogic() {
        // Pages in WebView history are popped one at a time. Only an empty history triggers the
        // exit path.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if (isConfig) {
                showReturnDialog();
            } else {
                returnHomeLogic();
            }
        }
    }

    private void returnHomeLogic() {
        // Both broadcasts go out on every exit, including the one after the dialog. SUCCESS is
        // sent before EXIT.
        broadcastConfigSuccess();
        broadcastExit();
        finish();
    }

    private void broadcastConfigSuccess() {
        Intent intent = new Intent();
        intent.setAction("com.mivaro.smarthome.purchasesdk.intent.action.SUCCESS");
        sendBroadcast(intent);
    }

    private void broadcastExit() {
        Intent intent = new Intent();
        intent.setAction("com.mivaro.smarthome.purchasesdk.intent.action.EXIT");
        sendBroadcast(intent);
    }

    private void postData(final String url) {
        try {
            // The worker thread only posts a message. The actual loadUrl runs in mHandler, on the
            // thread whose looper that handler was bound to.
            new Thread() {
                @Override
                public void run() {
                    Message message = mHandler.obtainMessage();
                    message.what = SUCCEED;
                    message.obj = url;
                    mHandler.sendMessage(message);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This Handler is built during field initialisation, so it belongs to the looper of the thread
     * that created the activity. The WebView is only touched from that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUCCEED) {
                Object url = msg.obj;
                // Null or non-string payloads are dropped without loading anything.
                if (mWebView != null && url != null && url instanceof String) {
                    SNInstrumentation.loadUrl(mWebView, (String) url);
                }
            }
        }
    };

    private void showReturnDialog() {
        // The cancel button only dismisses the dialog and stays on the page. The confirm button
        // dismisses it and then runs returnHomeLogic, which broadcasts and finishes.
        final Dialog dialog = new Dialog(mActivity, R.style.selector_dialog);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_simplepay_bind_return, null);
        TextView cancel = (TextView) view.findViewById(R.id.dialog_cancle);
        TextView determine = (TextView) view.findViewById(R.id.dialog_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                returnHomeLogic();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

}
