/*
 * Hosts a cloud-service payment page in a WebView and closes with RESULT_OK once the page
 * navigates to a payment-success URL. onCreate wires the views and WebView clients first, then
 * reads the "url" extra. It then hands that URL to a short-lived thread, which posts it to
 * CommonHandler to be loaded on the main thread. Every overridden navigation stays in this
 * WebView. The toolbar title comes from the page title unless that title looks like the page's own
 * address. Back, from the toolbar or the system, walks the WebView history before finishing.
 */
package com.mivaro.biucamera.main.ui.cloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.WebViewUtil;
import com.mivaro.tools.SNInstrumentation;

import java.lang.ref.WeakReference;

public class BiuCameraCloudPayWebViewActivity extends BiuCameraBaseActivity {

    private static final String LOG_TAG = BiuCameraCloudPayWebViewActivity.class.getSimpleName();
    /**
     * Message code that marks the URL-load message for handleMessage.
     */
    private static final int SUCCEED = 0x222;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private String mTitleFromNormal;
    private TextView mTitleView;
    private ImageView btn_left;
    private CommonHandler commonHandler ;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloudpay_webview);
        // Order matters: initView creates mWebView and getBundle sets url before initData posts
        // the load, and handleMessage skips the load if mWebView is null.
        initView();
        getBundle();
        initData();
    }

    private void getBundle() {
        Intent intent = this.getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            // The extra goes through HttpUtil.convertHttp before use; a missing extra is passed to
            // it as null.
            url = HttpUtil.convertHttp(url);
            this.url = url;
        }
    }

    private void initData() {
        commonHandler = new CommonHandler(this);
        postData(url);
    }

    private void postData(final String url) {

        try {
            // The thread only posts a message; the actual load runs on the main thread through
            // commonHandler, and nothing is sent if onDestroy has already cleared the handler.
            new Thread() {
                @Override
                public void run() {
                    if(commonHandler!=null){
                        Message msg = commonHandler.obtainMessage();
                        msg.what = SUCCEED;
                        msg.obj = url;
                        commonHandler.sendMessage(msg);
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * It is static and holds the activity weakly, so a queued message does not keep a destroyed
     * activity alive; once the activity is collected, the message is dropped.
     */
    public static class CommonHandler extends Handler {
        private final WeakReference<BiuCameraCloudPayWebViewActivity> mActivity;

        public CommonHandler(BiuCameraCloudPayWebViewActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null && mActivity.get() != null) {
                mActivity.get().handleMessage(msg);
            }
        }
    }

    private void handleMessage(Message msg) {

        if (msg.what == SUCCEED) {
            final Object url = msg.obj;
            // Only a non-null String payload is loaded, and it goes through
            // SNInstrumentation.loadUrl rather than WebView.loadUrl directly.
            if (mWebView != null && url != null && url instanceof String) {
                SNInstrumentation.loadUrl(mWebView, (String) url);
            }
        }
    }

    /**
     * 控件初始化
     */
    public void initView() {
        mWebView = (WebView) findViewById(R.id.htmlWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        mTitleView = (TextView) findViewById(R.id.title);

        WebViewUtil mInstance = WebViewUtil.getInstance();
        // The WebView returned by WebViewUtil replaces the one from the layout, so the clients and
        // settings below are applied to the returned instance.
        mWebView = mInstance.initWebView(mWebView);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        initWebSettings(this, mWebView);

        btn_left.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebSettings initWebSettings(final Activity activity, final WebView mWebView) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The application cache is capped at 8 MB (1024 * 1024 * 8 bytes) and stored under the
        // app's cache directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String cacheDirPath = activity.getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(cacheDirPath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // HTTPS pages may not load HTTP subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Default zoom follows the screen density; densities other than 120, medium and high keep
        // the WebView default.
        if (mDensity == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        return settings;
    }

    private WebViewClient mWebViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL is loaded in this WebView, and true is returned on both branches, so no
            // link is handed to another app.
            mWebView.loadUrl(url);
            LogX.d(LOG_TAG, "---------shouldOverrideUrlLoading url:" + url);

            // 支付成功页面出现后延时关闭并返回结果
            if (!TextUtils.isEmpty(url) && (url.contains("paymentsuccess") || url.contains("paymentSuccess"))) {
                // A success URL is one containing "paymentsuccess" or "paymentSuccess". After 1500
                // ms the activity sets RESULT_OK and finishes, which leaves the success page on
                // screen briefly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                },1500);
                return true;
            } else {
                return true;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Each loaded resource moves focus to the title view.
            mTitleView.requestFocus();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            initNetRetry(BiuCameraCloudPayWebViewActivity.this, view);
            // The page title is checked again 1500 ms after the load. If it equals the last title
            // accepted by onReceivedTitle, it is shown; otherwise it is shown only when
            // isErrorTitle returns false.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        String title = mWebView.getTitle();
                        title = TextUtils.isEmpty(title) ? "" : title;
                        if (title.equals(mTitleFromNormal)) {
                            mTitleView.setText(title);
                            LogX.d(LOG_TAG, "onPageFinished-title=onReceivedTitle-title");
                        } else {
                            String wUrl = mWebView.getUrl();
                            boolean isErrorTitle = isErrorTitle(title, wUrl);
                            if (isErrorTitle) {
                                LogX.d(LOG_TAG, "onPageFinished-title:异常" + title);
                            } else {
                                mTitleView.setText(title);
                                LogX.d(LOG_TAG, "onPageFinished-title:" + title);
                            }
                        }
                    }
                }
            }, 1500L);

            super.onPageFinished(view, url);
        }
    };

    /**
     * 判断title是否需要显示
     * @param title 页面的title
     * @param wUrl 页面的url
     * @return result true:不显示该title，false：显示
     */
    public boolean isErrorTitle(String title, String wUrl) {
        return URLUtil.isHttpsUrl(title) || URLUtil.isHttpUrl(title) ||
                ("http://" + title).equals(wUrl) || ("https://" + title).equals(wUrl);
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; below that, it is shown again if hidden and set to the
            // current value.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);

            } else {

                if (mProgressBar.getVisibility() == View.GONE)
                    mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
            String wUrl = view.getUrl();
            // Only accepted titles update mTitleFromNormal, which onPageFinished compares against;
            // an empty title is stored as an empty string.
            boolean isErrorTitle = isErrorTitle(title, wUrl);
            if (isErrorTitle) {
                LogX.d(LOG_TAG, "onReceivedTitle-title:异常" + title);
            } else {
                mTitleFromNormal = TextUtils.isEmpty(title) ? "" : title;
                mTitleView.setText(mTitleFromNormal);
                LogX.d(LOG_TAG, "onReceivedTitle-title:" + mTitleFromNormal);
            }
        }
    };

    public void initNetRetry(Activity activity, WebView webView) {
    }

    /**
     * 清理handler并销毁当前页面的webview
     */
    @Override
    public void onDestroy() {
        // Pending load messages are removed and the handler is nulled, so the thread in postData
        // will not post to it; the WebView is destroyed before super.onDestroy.
        if(commonHandler!=null){
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
        if(mWebView!=null){
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private void goBack(){
        // Shared by the toolbar button and the system back key: go back in the WebView history if
        // possible, otherwise finish without setting a result.
        if(mWebView!=null&&mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            goBack();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
