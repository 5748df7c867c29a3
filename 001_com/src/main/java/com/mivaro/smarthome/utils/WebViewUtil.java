/*
 * A lazily created singleton that prepares WebViews for the app's H5 pages. It applies a fixed set
 * of WebSettings with a version-tagged user agent, and removes some named JavaScript interfaces.
 * It also reads single cookie values, detects titles that are only URLs, and shows a retry panel
 * when the device is offline. The user bean in ApplicationUtils decides whether cookies are
 * synchronized or cleared, and the login and logout variants reload the page afterwards; these
 * three cookie entry points catch exceptions and only log them.
 */
package com.mivaro.smarthome.utils;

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

import com.mivaro.smarthome.commonlib.R;

public class WebViewUtil {
    private static final String LOG_TAG = "WebViewUtil";

    public static final WebViewUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    private WebViewUtil() {
    }

    /**
     * INSTANCE is created when getInstance first touches LazyHolder, and JVM class initialization
     * makes that creation happen once, even across threads.
     */
    public static class LazyHolder {
        private static final WebViewUtil INSTANCE = new WebViewUtil();

        private LazyHolder() {

        }
    }

    /**
     * 根据登录状态同步或清除cookie,此方法是针对有登入和登出的H5网页
     */
    public void initCookies(Context context) {
        try {
            // A non-null user bean counts as logged in.
            if (null != ApplicationUtils.getInstance().getUserBean()) {
                synCookies(context);
            } else {
                clearCookies(context);
            }
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }
    }


    /**
     * 处理登入的行为操作
     */
    public void synCookiesForLogin(Context context, WebView webView) {
        try {
            synCookies(context);
            // The page is reloaded after the cookie change, so it is requested again with the new
            // cookie state.
            webView.reload();
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }
    }


    /**
     * 处理登出的行为操作
     */
    public void clearCookiesForLogin(Context context, WebView webView) {
        try {
            clearCookies(context);
            webView.reload();
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }
    }

    /**
     * 同步cookies处理
     */
    private void synCookies(Context context) throws Exception {
    }


    /**
     * 清除cookies处理
     */
    private void clearCookies(Context context) throws Exception {
    }

    /**
     * 获取cookie对应的key值
     *
     * @return cookie的value值
     */
    public String getCookieValue(String url, String cookieKey) {
        // Returns the empty string, not null, when the url has no cookies, the key does not
        // appear, or no pair matches.
        String cookieValue = "";
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(url);
        if (TextUtils.isEmpty(cookieStr)) {
            return cookieValue;
        }

        // This quick substring check on the whole cookie header runs before splitting. It can pass
        // when the key only appears inside another name or a value, which the exact key comparison
        // below then rejects.
        if (!cookieStr.contains("=") || !cookieStr.contains(cookieKey)) {
            return cookieValue;
        }

        LogX.d(LOG_TAG, "cookieStr length:" + cookieStr.length());
        String[] cookies = cookieStr.split(";");
        if (null == cookies) {
            return cookieValue;
        }

        for (int i = 0; i < cookies.length; i++) {
            String cookie = cookies[i];
            if (TextUtils.isEmpty(cookie)) {
                continue;
            }

            if (!cookie.contains("=")) {
                continue;
            }

            if (!cookie.contains(cookieKey)) {
                continue;
            }

            // A limit of 2 keeps any '=' inside the value, so "token=a=b" gives key "token" and
            // value "a=b". Pairs after the first ';' start with a space, which trim removes.
            String[] values = cookie.split("=", 2);
            String key = (!TextUtils.isEmpty(values[0])) ? values[0].trim() : "";
            // 值为空的cookie（如"key="）拆分后第二项为空串
            String value = (values.length > 1 && !TextUtils.isEmpty(values[1])) ? values[1].trim() : "";
            // The first pair whose trimmed name equals cookieKey wins, and any later duplicates
            // are ignored.
            if (key.equals(cookieKey)) {
                cookieValue = value;
                LogX.d(LOG_TAG, "cookieValue found for:" + cookieKey);
                return cookieValue;
            }
        }
        return cookieValue;
    }

    /**
     * 是否是错误的标题
     *
     * @return true: 是错误的标题; false: 不是错误的标题
     */
    public boolean isErrorTitle(String url, String title) {
        // Returns true when the title is itself an http or https url. Otherwise it returns true
        // only when the title is the url with a scheme prepended.
        return URLUtil.isHttpsUrl(title) || URLUtil.isHttpUrl(title) || ("http://" + url).equals(title) || ("https://" +
                url).equals(title);
    }

    /**
     * 网络重连提示
     */
    public void initNetRetry(final Activity activity, final WebView mWebView, int netViewId) {
        // Nothing happens for a non-positive view id, a null activity, or a device that is online
        // at call time; in that last case the panel is left as it is.
        if (netViewId <= 0) {
            return;
        }

        if (activity == null) {
            return;
        }

        if (!UIHelper.isNetworkConnected(activity)) {
            final RelativeLayout moreView = activity.findViewById(netViewId);
            if (moreView == null) {
                return;
            }
            moreView.setVisibility(View.VISIBLE);
            // The retry button is looked up inside the panel by its resource id.
            Button reSend = moreView.findViewById(R.id.no_net_resend);
            reSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that CommonUtils treats as a fast repeat is ignored, so one burst of
                    // taps cannot queue two reloads.
                    if (CommonUtils.isFastDoubleClick()) {
                        return;
                    }


                    // While still offline, the panel stays visible and nothing is reloaded.
                    if (!UIHelper.isNetworkConnected(activity)) {
                        moreView.setVisibility(View.VISIBLE);
                    } else {
                        // Blocks further taps while the reload is pending; the reload enables the
                        // button again.
                        v.setEnabled(false);
                        // The panel is hidden and the page reloaded 300 ms later, on the Looper of
                        // the thread that handles the click.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                moreView.setVisibility(View.GONE);
                                mWebView.reload();
                                v.setEnabled(true);
                            }
                        }, 300);

                    }
                }
            });
        }
    }

    /**
     * 初始化参数
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebSettings initWebSettings(Activity activity, WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//开启或关闭DOM存储API功能
        // The app cache is turned off with zero size while DOM storage stays on, so pages can
        // still use localStorage.
        webSettings.setAppCacheMaxSize(0);//设置Application Cache缓存的最大值
        webSettings.setAppCachePath(activity.getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // In compatibility mode an https page may load some http subresources, as the platform
        // decides for this mode.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 添加统一userAgent
        String versionName = AppUtils.getVerName(activity, "com.mivaro.smarthome");
        String userAgentStr = webSettings.getUserAgentString();
        // The tag is appended to the WebView's own user agent, for example
        // ".../biuV1.2.0/SmartIOT", so servers still receive the normal browser string.
        userAgentStr += "/biuV" + versionName + "/SmartIOT";
        webSettings.setUserAgentString(userAgentStr);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // A default zoom is set only for the 120, 160 and 240 dpi density buckets; other densities
        // keep the WebView default.
        if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        return webSettings;

    }

    /**
     * 初始化参数，移除系统注入的JS接口
     */
    public WebView initWebView(WebView webView) {
        // Removes these three named JavaScript bridges so that page scripts cannot call them, and
        // returns the same WebView so calls can be chained.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        return webView;
    }
}
