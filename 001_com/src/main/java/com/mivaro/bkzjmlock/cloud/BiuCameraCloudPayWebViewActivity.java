/*
 * Loads a payment page, whose address arrives in the "url" extra, inside a WebView, and closes
 * with RESULT_OK once a navigation reaches a payment-success address. onCreate wires the views and
 * clients first, then reads the address, then passes it through a background thread to
 * CommonHandler, which loads it on the main thread. The header shows the page title, filtered by
 * isErrorTitle both in onReceivedTitle and in a delayed check after each page finishes. The back
 * key and the left button both step back through history before closing.
 */
package com.mivaro.bkzjmlock.cloud;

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

import com.mivaro.bkzjmlock.R;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.WebViewUtil;
import com.mivaro.tools.SNInstrumentation;

import java.lang.ref.WeakReference;

public class BiuCameraCloudPayWebViewActivity extends MyBaseActivity implements View.OnClickListener{
    private static final String LOG_TAG = BiuCameraCloudPayWebViewActivity.class.getSimpleName();
    private String url;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private ImageView btn_left;
    private TextView mTitleView;
    /**
     * Last title accepted by onReceivedTitle; the delayed check in onPageFinished compares the
     * final title against it.
     */
    private String mTitleFromNormal;
    /**
     * Message code that handleMessage treats as "load msg.obj as a URL".
     */
    private static final int SUCCEED = 0x222;
    private CommonHandler commonHandler;
    private WebChromeClient mWebChromeClient=new WebChromeClient() {

        // 设置网页加载的进度条
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it again, so a new navigation brings it
            // back.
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

        // 设置应用程序的标题title
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String currentUrl=view.getUrl();
            // A title that looks like an address is skipped, so the header keeps the previous
            // title.
            if (isErrorTitle(title,currentUrl)) {
                LogX.d(LOG_TAG, "onReceivedTitle-title:异常" + title);
                return;
            }
            mTitleFromNormal = TextUtils.isEmpty(title)?"":title;
            mTitleView.setText(mTitleFromNormal);
            LogX.d(LOG_TAG, "onReceivedTitle-title:" + mTitleFromNormal);
        }
    };
    private WebViewClient mWebViewClient=new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            mTitleView.requestFocus();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            initNetRetry(BiuCameraCloudPayWebViewActivity.this, view);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        String mTitleFromWeb=mWebView.getTitle();
                        mTitleFromWeb=TextUtils.isEmpty(mTitleFromWeb)?"":mTitleFromWeb;
                        // This check runs 1500 ms after the page finishes, so a title the page
                        // changes after that point still reaches the header. The mWebView null
                        // check covers the wait.
                        if (mTitleFromWeb.equals(mTitleFromNormal)) {
                            mTitleView.setText(mTitleFromWeb);
                            LogX.d(LOG_TAG, "onPageFinished-title=onReceivedTitle-title");
                            return;
                        }
                        String currentUrl=mWebView.getUrl();
                        if (isErrorTitle(mTitleFromWeb,currentUrl)) {
                            LogX.d(LOG_TAG, "onPageFinished-title:异常" + mTitleFromWeb);
                            return;
                        }
                        mTitleView.setText(mTitleFromWeb);
                        LogX.d(LOG_TAG, "onPageFinished-title:" + mTitleFromWeb);
                    }
                }
            }, 1500);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this same WebView and reported as handled, whether or
            // not it is the success page.
            mWebView.loadUrl(url);
            LogX.d(LOG_TAG, "---------shouldOverrideUrlLoading url:" + url);
            // Either spelling of the success marker sets RESULT_OK and finishes after 1500 ms. A
            // caller that started this screen for a result reads that result.
            if (!TextUtils.isEmpty(url) && (url.contains("paymentsuccess") || url.contains("paymentSuccess"))) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, 1500);
                return true;
            }
            return true;
        }
    };


    private void getBundle() {
        Intent intent = getIntent();
        if (null != intent) {
            // The raw extra goes through HttpUtil.convertHttp before being stored; a null intent
            // leaves url null.
            url = HttpUtil.convertHttp(intent.getStringExtra("url"));
        }
    }

    private void goBack(){
        // Steps back through WebView history first and finishes only when there is no history or
        // no WebView.
        if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case SUCCEED:
                Object object = msg.obj;
                // A null or non-String payload is ignored, as is any message that arrives once
                // mWebView is null.
                if (null != mWebView && null != object) {
                    if (object instanceof String) {
                        SNInstrumentation.loadUrl(mWebView,
                                (String) object);
                    }
                }
                break;

            default:
                break;
        }
    }
    /**
     * Must run after getBundle, since postData reads url. The handler is created here on the main
     * thread, so its messages are handled there.
     */
    private void initData(){
        commonHandler = new CommonHandler(this);
        postData(url);
    }

    /**
     * 通过 handler 加载页面地址
     *
     * @param jsonObject 要加载的地址
     */
    private void postData(final String jsonObject) {
        try {
            // The thread only posts a message; the load itself happens later in handleMessage. If
            // onDestroy has already nulled commonHandler, nothing is sent.
            new Thread() {
                @Override
                public void run() {
                    if (null != commonHandler) {
                        Message msg = commonHandler.obtainMessage();
                        msg.what = SUCCEED;
                        msg.obj = jsonObject;
                        commonHandler.sendMessage(msg);
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static class CommonHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a destroyed activity alive; messages that
         * arrive after the activity is collected are dropped.
         */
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
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloudpay_webview);
        initView();
        getBundle();
        initData();
    }

    public void initView(){
        mWebView = (WebView) findViewById(R.id.htmlWebView);
        mProgressBar= (ProgressBar) findViewById(R.id.pb);
        btn_left=findViewById(R.id.btn_left);
        mTitleView=(TextView) findViewById(R.id.title);
        // The view returned by initWebView replaces the one found by id. The clients and settings
        // are applied after it, so they override any matching setting it made.
        mWebView = WebViewUtil.getInstance().initWebView(mWebView);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        initWebSettings(this,mWebView);
        btn_left.setOnClickListener(this);
    }

    public void initNetRetry(Activity activity, WebView webview) {

    }
    @SuppressLint("SetJavaScriptEnabled")
    public WebSettings initWebSettings(Activity activity, WebView webView) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        // The app cache limit is 1024*1024*8 = 8,388,608 bytes, stored in the application's cache
        // directory.
        webSettings.setAppCacheMaxSize(1024*1024*8);
        String appCacheDir = activity.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);// 方法是用来设置控制页面是否有缩放功能
        // Wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen, while all zoom controls stay off.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Below API 19 the normal layout algorithm is used instead of text autosizing.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;

        // Only 120, 160 and 240 dpi set a default zoom; any other density keeps the WebView's
        // default.
        if (densityDpi == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        return webSettings;
    }
    public boolean isErrorTitle(String title,String currentUrl){
        if (URLUtil.isHttpsUrl(title) || URLUtil.isHttpUrl(title) || ("http://" + title).equals(currentUrl) || ("https://" + title).equals(currentUrl)) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed and the handler dropped before the WebView is destroyed, so
        // a queued load cannot reach a destroyed view.
        if (commonHandler != null) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            goBack();
        }
    }
}
