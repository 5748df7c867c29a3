/*
 * Loads a web page whose address arrives in the intent extra "url" into a configured WebView,
 * showing load progress and the page title in a header, and closes with RESULT_OK once navigation
 * reaches a URL containing "paymentsuccess" or "paymentSuccess". onCreate builds the views, reads
 * the URL, then starts a worker thread that posts the URL through CommonHandler so the actual load
 * runs on the main thread. The back button and the back key both walk the WebView history before
 * finishing. onDestroy clears pending handler messages and destroys the WebView.
 */
package com.mivaro.wjacamera.ui.setting.cloudservice;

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

import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.WebViewUtil;
import com.mivaro.tools.SNInstrumentation;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.ui.base.RootActivity;

import java.lang.ref.WeakReference;

/****************************************
 功能描述：云服务支付页面
 *****************************************/
public class WjaCloudPayWebViewActivity extends RootActivity {

    /**
     * Message code for "load this URL"; handleMessage acts on no other code.
     */
    private static final int SUCCEED = 0x222;

    private static final String LOG_TAG = WjaCloudPayWebViewActivity.class.getSimpleName();

    private ProgressBar mProgressBar;

    private WebView mWebView;

    private ImageView btn_left;
    private TextView mTitleView;
    /**
     * Last title accepted by onReceivedTitle; the delayed check in onPageFinished compares the
     * final title against it.
     */
    private String mTitleFromNormal;
    private String url;
    private CommonHandler commonHandler;


    @Override
    public void onCreate(Bundle Instance) {
        super.onCreate(Instance);
        setContentView(R.layout.activity_cloudpay_webview);
        // Must run before initData, because handleMessage needs mWebView already set when the
        // posted message arrives.
        initView();
        getBundle();
        initData();
    }

    private void getBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            url = HttpUtil.convertHttp(intent.getStringExtra("url"));
        }
    }

    private void goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回webView的上一页面
        } else {
            finish();
        }
    }

    private void initData() {
        // Created on the main thread, so the default Handler constructor binds it to the main
        // Looper and handleMessage runs there.
        commonHandler = new CommonHandler(this);

        // The handler must exist first, since the worker thread silently sends nothing when
        // commonHandler is null.
        postData(url);
    }

    public static class CommonHandler extends Handler {
        /**
         * Weak reference lets the activity be collected while messages are still queued; a message
         * arriving after that is dropped in handleMessage.
         */
        private final WeakReference<WjaCloudPayWebViewActivity> mActivity;

        public CommonHandler(WjaCloudPayWebViewActivity activity) {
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
            Object obj = msg.obj;
            // The instanceof test already rejects a null obj, so only a String payload reaches the
            // load call.
            if(mWebView != null && obj != null && obj instanceof String){
                SNInstrumentation.loadUrl(mWebView, (String) obj);
            }
        }
    }

    /**
     * The thread does no work itself; it only hands the URL to the main-thread handler, because
     * WebView calls must be made on the UI thread.
     */
    private void postData(final String url) {
        try {
            new Thread() {
                @Override
                public void run() {
                    if (commonHandler != null) {
                        Message message = commonHandler.obtainMessage();
                        message.what = SUCCEED;
                        message.obj = url;
                        commonHandler.sendMessage(message);
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        mWebView =  findViewById(R.id.htmlWebView);
        mProgressBar =  findViewById(R.id.pb);
        btn_left = findViewById(R.id.btn_left);
        mTitleView = findViewById(R.id.title);

        // Clients and settings below are applied to the instance returned here, which replaces the
        // one found in the layout.
        mWebView = WebViewUtil.getInstance().initWebView(mWebView);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        initWebSettings(this, mWebView);
        btn_left.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebSettings initWebSettings(Activity activity, WebView mWebView) {
        WebSettings settings = mWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);// DOM Storage
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(8 * 1024 * 1024); // 缓存最多可以有8M
        String appCacheDir = activity.getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCacheDir); // 可以读写html5的缓存
        settings.setAllowFileAccess(false); // 禁止访问本地文件
        settings.setAppCacheEnabled(true); // 开启应用缓存

        // 关闭缩放功能
        settings.setSupportZoom(false);
        // 不使用内置缩放工具
        settings.setBuiltInZoomControls(false);
        // 隐藏缩放按钮
        settings.setDisplayZoomControls(false);

        //将图片调整到适合WebView的大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        //不加载混合内容
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // 按系统版本选择布局算法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // android 4.4 and above
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            // android 4.3 and below
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Only densityDpi 120, 160 and 240 map to CLOSE, MEDIUM and FAR; any other density, such
        // as 320 or 480, leaves the default zoom unchanged.
        int density;
        // 按屏幕密度设置默认缩放
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        density = mDisplayMetrics.densityDpi;
        if (density == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        return settings;
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {

            // Any progress below 100 re-shows the bar, so each new navigation brings it back after
            // a previous page hid it.
            if (progress == 100) {
                mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
                mProgressBar.setProgress(progress);//设置进度值
            }
            super.onProgressChanged(view, progress);
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String url = view.getUrl();
            // A title that is really the page address is logged and not shown, keeping the header
            // from displaying a raw URL.
            if (isErrorTitle(title, url)) {
                LogX.d(LOG_TAG, "onReceivedTitle-title:异常" + title);
            } else {
                mTitleFromNormal = TextUtils.isEmpty(title) ? "" : title;
                mTitleView.setText(mTitleFromNormal);
                LogX.d(LOG_TAG, "onReceivedTitle-title:" + mTitleFromNormal);
            }
        }
    };


    public boolean isErrorTitle(String title, String url) {
        return URLUtil.isHttpsUrl(title) || URLUtil.isHttpUrl(title)
                || ("http://" + title).equals(url)
                || ("https://" + title).equals(url);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Every loaded resource moves focus to the title view.
            mTitleView.requestFocus();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Called on every finished page with this activity and the view.
            initNetRetry(WjaCloudPayWebViewActivity.this, view);

            // After 1500 ms the title is read again. A title matching the accepted one is
            // reapplied as is, and a different one is shown only if isErrorTitle rejects it as a
            // URL form.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (mWebView != null) {
                        String title = mWebView.getTitle();
                        title = TextUtils.isEmpty(title) ? "" : title;
                        if (title.equals(mTitleFromNormal)) {
                            mTitleView.setText(title);
                            LogX.d(LOG_TAG, "onPageFinished-title=onReceivedTitle-title");
                        } else {
                            String url = mWebView.getUrl();
                            if (isErrorTitle(title, url)) {
                                LogX.d(LOG_TAG, "onPageFinished-title:异常" + title);
                            } else {
                                mTitleView.setText(title);
                                LogX.d(LOG_TAG, "onPageFinished-title:" + title);
                            }
                        }
                    }
                }
            }, 1500);

            super.onPageFinished(view, url);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation, including the success page, is loaded in this same WebView.
            mWebView.loadUrl(url);
            LogX.d(LOG_TAG, "---------shouldOverrideUrlLoading url:" + url);
            // Plain substring match in either of the two spellings, so any URL containing the
            // marker anywhere counts as a completed payment.
            if (!TextUtils.isEmpty(url) && (url.contains("paymentsuccess") || url.contains("paymentSuccess"))) {
                // Finishing is delayed 1500 ms, giving the success page time to show before the
                // caller receives RESULT_OK.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        WjaCloudPayWebViewActivity.this.setResult(Activity.RESULT_OK);
                        WjaCloudPayWebViewActivity.this.finish();
                    }
                }, 1500);
            }
            // Returning true tells the WebView not to handle the URL itself, since the load was
            // already started above.
            return true;
        }

    };

    public void initNetRetry(Activity activity, WebView view) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {//返回
            // Same path as the system back key: history first, then finish.
            goBack();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onDestroy() {
        if (commonHandler != null) {
            // A null token removes every pending callback and message, so a late load message
            // cannot reach a WebView about to be destroyed.
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
        if(mWebView != null){
            // Releases the WebView before the superclass teardown.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
