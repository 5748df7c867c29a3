/*
 * Shows a phone-binding web page in a WebView and closes itself shortly after the page flow
 * reaches the success page. onCreate shows a loading dialog, configures the WebView and copies the
 * HTTP client's cookies into the WebView cookie store. It then calls getData, which loads the
 * fixed check URL through a message to mHandler. The WebViewClient shows the dialog on each
 * navigation and hides it when a page finishes. A finished URL that starts with the success URL
 * schedules finish() five seconds later. onResume re-copies the cookies while a user is logged in,
 * or else opens the login screen.
 */
package com.mivaro.smarthome.ui.webview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.tools.SNInstrumentation;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * 绑定手机号
 * 
 */
public class BindMobileWebActivity extends MyBaseActivity {

    /**
     * Log tag passed to every LogX call in this activity.
     */
    public static final Object TAG = BindMobileWebActivity.class.getSimpleName();
    /** 定时关闭界面 */
    public Handler mFinishHandler = new Handler();
    /**
     * Loading dialog, created in onCreate before any WebViewClient callback can use it.
     */
    private Dialog mDialog;
    private WebView mWebView;
    /** 要加载的控制页URL */
    private String mUrl;
    /**
     * Message code that mHandler treats as "load mUrl now"; any other code is ignored.
     */
    private static final int SUCCEED = 0x222;
    /** 正式环境 */
    private static String PRD_BIND_CHECK_URL = "https://security.shop.example/asc/wap/mobile/check_1.do";
    /** SIT环境 */
    private static String SIT_BIND_CHECK_URL = "https://security-sit.shop.example/asc/wap/mobile/check_1.do";
    /** 预发布环境 */
    private static String PRE_BIND_CHECK_URL = "https://security-pre.shop.example/asc/wap/mobile/check_1.do";

    /**
     * Compared with startsWith, so a finished URL such as ".../bindsuccess_1.do?r=1" still counts
     * as the success page.
     */
    private static String PRD_BIND_SUCCESS_URL = "https://security.shop.example/asc/wap/mobile/bindsuccess_1.do";

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogX.i(TAG,"-----shouldOverrideUrlLoading url = " + url);
            mDialog.show();
            // Returning false lets the WebView load the URL itself, so overriding here only adds
            // the dialog.
            return false;
        };
        @Override
        public void onPageFinished(WebView view, String url) {
            LogX.i(TAG,"-----onPageFinished url = " + url);
            mDialog.dismiss();
            // The empty check comes first, so a null or empty URL never reaches startsWith.
            if (!TextUtils.isEmpty(url) && url.startsWith(PRD_BIND_SUCCESS_URL)) {
                // Waits 5000 ms before closing; onDestroy removes this callback so it cannot fire
                // after the activity is gone.
                mFinishHandler.postDelayed(mFinishTasks, 5000);
            }
        };
    };
    private Runnable mFinishTasks = new Runnable() {

        @Override
        public void run() {
            BindMobileWebActivity.this.finish();
        }
    };

    @Override
    @SuppressWarnings({"unused","deprecation","NewApi"})
    @SuppressLint({"NewApi","SetJavaScriptEnabled"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBar(R.color.white);
        setContentView(R.layout.activity_bind_mobile_webview_control);
        // The dialog must exist before the WebViewClient is attached, because both callbacks use
        // it without a null check.
        mDialog = DialogUtils.getCommunityDialog(this);
        mDialog.show();
        mWebView = (WebView) findViewById(R.id.control_webview);
        // 初始化
        // 去除js接口漏洞
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        // Passing true also deletes cached files on disk, not just the in-memory cache.
        mWebView.clearCache(true);
        try {
            // Cookies are copied before the first load so the first request carries the session; a
            // failure is only printed and loading goes ahead.
            synCookies(BindMobileWebActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 缩放和支持JS
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        setting.setAppCacheMaxSize(8 * 1024 * 1024);// 緩存最多可以有8M
        setting.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        setting.setAllowFileAccess(true);
        setting.setAppCacheEnabled(true);// 是否开启缓存策略
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存

        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setUseWideViewPort(true);// 调整到适合webview的大小
        setting.setLoadWithOverviewMode(true);
        // TEXT_AUTOSIZING only exists from API 19, so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Only densities of exactly 120, 160 and 240 dpi change the default zoom; any other
        // density keeps the WebView default.
        int every = dm.densityDpi;
        if (every == 120) {
            setting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (every == 160) {
            setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (every == 240) {
            setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        // 设置滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // 获取M家连接
        try {
            // Any exception from getData is printed, and the activity stays open with a blank
            // WebView.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mWebView != null) {
            // mWebView is nulled after destroy so a late SUCCEED message is skipped by the null
            // check in mHandler.
            mWebView.destroy();
        }
        mWebView = null;
        mFinishHandler.removeCallbacks(mFinishTasks);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogX.i(TAG, "----------BindMobileWebActivity onResume------------");
        // A missing user bean sends the user to login instead of syncing cookies. On first start
        // this runs right after onCreate, so the cookies are copied twice.
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            try {
                synCookies(BindMobileWebActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ModuleManager.gotoLoginActivity(null);
        }
    }

    /**
     * Created on the main thread, so the load always runs there even though the message comes from
     * a worker thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCEED:
                    if (mWebView != null) {
                        // 加载控制页
                        SNInstrumentation.loadUrl(mWebView, mUrl);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The message can only be handled after onCreate returns on the main thread, so the
     * WebViewClient set below is always in place before loadUrl runs.
     */
    private void getData() throws Exception {// 直接加载
        mUrl = PRD_BIND_CHECK_URL;
        new Thread() {
            public void run() {
                Message message = mHandler.obtainMessage();
                message.what = SUCCEED;
                mHandler.sendMessage(message);
            }
        }.start();
        mWebView.setWebViewClient(mWebViewClient);
    }

    /**
     * 同步cookie密钥
     * 
     * @param context
     * @throws Exception
     */
    @SuppressWarnings("deprecation")
    private void synCookies(Context context) throws Exception {

        // A missing store or a null cookie list leaves the WebView cookies unchanged.
        CookieStore cookieStore = HttpUtil.getHttpCookieStore();
        if (cookieStore == null) {
            return;
        }
        List<Cookie> cookie = cookieStore.getCookies();
        if (cookie == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // createInstance is needed before sync() can be called.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        for (int i = 0; i < cookie.size(); i++) {
            Cookie ck = cookie.get(i);
            if (ck != null) {
                final String domainUrl = ck.getDomain();
                // Only the name, value and domain are copied, with the domain used as the URL. For
                // example, name "sid", value "42" and domain "a.b" give "sid=42;domain=a.b"; path,
                // expiry and secure flags are dropped.
                cookieManager.setCookie(domainUrl, ck.getName() + "=" + ck.getValue()
                        + ";domain=" + domainUrl);
                cookieSyncManager.sync();
            }
        }
    }
}
