/*
 * Shared WebView configuration used by the activities in this package, held as one lazily created
 * instance. Callers set up a view with initWebView and initWebSettings, then use the cookie
 * methods to sync or clear login cookies; the login variants also reload the page. getCookieValue
 * reads one named cookie from the system CookieManager. initNetRetry shows and wires a retry
 * overlay when there is no network, and isErrorTitle spots titles that are only the page address.
 */
package com.mivaro.smarthome.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;

/**
 * 类描述：WebView通用配置类
 */
public class WebViewUtil {

    private static final String LOG_TAG = WebViewUtil.class.getSimpleName();

    private WebViewUtil() {
    }

    /**
     * The holder class is initialised on the first call, so INSTANCE is built once, lazily, and
     * JVM class loading makes that thread-safe.
     */
    public static final WebViewUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * WebViewUtil静态内部类
     */
    public static class LazyHolder {
        private static final WebViewUtil INSTANCE = new WebViewUtil();

        private LazyHolder() {
        }
    }

    /**
     * 登录状态变化时刷新页面
     */
    public void clearCookiesForLogin(Context activity, WebView webView) {
        // Exceptions from clearing or reloading, including from a null webView, are logged and not
        // rethrown.
        try {
            clearCookies(activity);
            webView.reload();
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }

    }

    /**
     * 获取Cookie值
     */
    public String getCookieValue(String cookieUrl, String cookieName) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(cookieUrl);
        // Cheap check on the whole string before splitting. A name that only appears inside
        // another cookie's name or value still passes here, and the exact key match below filters
        // it out.
        if (!TextUtils.isEmpty(cookieStr) && cookieStr.contains("=") && cookieStr.contains(cookieName)) {
            LogX.d(LOG_TAG, "cookieStr found for:" + cookieUrl);
            String[] cookieArray = cookieStr.split(";");
            if (cookieArray != null) {
                for (int i = 0; i < cookieArray.length; i++) {
                    String cookieValue = cookieArray[i];
                    if (!TextUtils.isEmpty(cookieValue) && cookieValue.contains("=") && cookieValue.contains(cookieName)) {
                        // Limit 2 keeps any '=' inside the value. For "a=1; token=x=y; mytoken=z"
                        // and name "token", the piece " token=x=y" gives key "token" and value
                        // "x=y", while "mytoken" contains the name but fails the key check.
                        String[] cookieValueArray = cookieValue.split("=", 2);
                        String key = "";
                        if (cookieValueArray.length > 0 && !TextUtils.isEmpty(cookieValueArray[0])) {
                            key = cookieValueArray[0].trim();
                        }
                        String value = "";
                        if (cookieValueArray.length > 1 && !TextUtils.isEmpty(cookieValueArray[1])) {
                            value = cookieValueArray[1].trim();
                        }
                        if (key.equals(cookieName)) {
                            LogX.d(LOG_TAG, "cookieValue found for:" + cookieName);
                            // The first matching key wins; an empty value and a missing cookie
                            // both end as "".
                            return value;
                        }
                    }
                }
            }
        }

        return "";
    }

    /**
     * 初始化Cookies
     */
    public void initCookies(Context activity) {

        try {

            // A non-null user bean counts as logged in.
            if (ApplicationUtils.getInstance().getUserBean() != null) {
                //用户登录状态时 同步Cookie信息
                synCookies(activity);
            } else {
                //清除失效Cookie信息
                clearCookies(activity);
            }
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }
    }

    /**
     * 初始化无网络时重试按钮
     */
    public void initNetRetry(final Activity activity, final WebView webView) {
        if (activity == null) {
            return;
        }

        // The overlay is only shown here; when the network is up, its visibility is left as it is.
        if (!UIHelper.isNetworkConnected(activity)) {

            //无网络状态时
            final RelativeLayout moreView = (RelativeLayout) activity.findViewById(R.id.error_net);
            if (moreView == null) {
                return;
            }
            moreView.setVisibility(View.VISIBLE);
            final Button reSend = (Button) moreView.findViewById(R.id.no_net_resend);
            reSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fast repeated clicks are ignored.
                    if (CommonUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (!UIHelper.isNetworkConnected(activity)) {
                        moreView.setVisibility(View.VISIBLE);
                    } else {
                        // The button stays disabled for the 300 ms delay, so taps in that window
                        // cannot queue extra reloads. It is enabled again once the overlay hides
                        // and the reload starts.
                        reSend.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moreView.setVisibility(View.GONE);
                                webView.reload();
                                reSend.setEnabled(true);
                            }
                        }, 300);
                    }
                }
            });

        }
    }

    /**
     * WebView 初始化配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebSettings initWebSettings(Activity activity, WebView webView) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设定支持JS
        webSettings.setDomStorageEnabled(true); //开启 DOM storage API 功能
        // Application cache is disabled and sized 0, with its path set to the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(0);
        webSettings.setAppCachePath(
                activity.getApplicationContext().getCacheDir()
                        .getAbsolutePath());
        // AppCache缓存
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(false);
        // 在WebView本身做页面内容缩放处理,隐藏缩放按钮
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // 页面自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 兼容模式：https页面可加载部分http内容（如图片），不加载不安全的脚本
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        String userAgent = webSettings.getUserAgentString();
        // Appends "/biuV", the installed version name of the app package, and "/SmartIOT" to the
        // default agent, giving "<default agent>/biuV<version name>/SmartIOT".
        webSettings.setUserAgentString(userAgent + "/biuV"+ AppUtils.getVerName(activity, "com.mivaro.smarthome")+"/SmartIOT");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        //添加缩放规则,适配屏幕分辨率
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Density 120 (low) zooms to CLOSE, 160 to MEDIUM and 240 to FAR; any other density keeps
        // the WebView default.
        if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        return webSettings;
    }

    /**
     * WebView属性配置和相关优化配置
     *
     * @param webView
     * @return WebView
     */
    public WebView initWebView(WebView webView) {
        // 移除系统注入的JS接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Returns the view it was given, so callers can assign or chain the result.
        return webView;
    }

    /**
     * 判断title是否为服务器异常等
     *
     */
    public boolean isErrorTitle(String title, String webUrl) {

        if (URLUtil.isHttpsUrl(title) || URLUtil.isHttpUrl(title) || ("http://" + title).equals(webUrl)
                || ("https://" + title).equals(webUrl)) {
            return true;
        }
        return false;
    }

    /**
     * H5同步登录Cookies
     */
    public void synCookiesForLogin(final Context activity, WebView webView) {
        // 同步cookie
        try {
            // Exceptions, including from a null webView, are logged and not rethrown, so callers
            // get no sign that the sync or reload failed.
            synCookies(activity);
            webView.reload();
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }

    }

    private void clearCookies(final Context activity) throws Exception {
    }

    /**
     * 同步cookies
     */
    private void synCookies(final Context activity) throws Exception {
    }
}
