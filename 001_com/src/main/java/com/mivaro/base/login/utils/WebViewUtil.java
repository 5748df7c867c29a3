/*
 * Groups WebView helpers behind one lazily created singleton. The helpers read a value from the
 * cookies stored for a URL, show a retry panel while offline, apply fixed WebSettings, strip named
 * JavaScript interfaces, spot titles that are really URLs and check connectivity. The methods keep
 * no state of their own, so they can be called in any order. initNetRetry relies on
 * isNetworkConnected and on the activity's layout holding R.id.error_net and R.id.no_net_resend.
 */
package com.mivaro.base.login.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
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

import com.mivaro.base.login.R;

public class WebViewUtil {
    private static final String LOG_TAG = "WebViewUtil";

    /**
     * Returns the instance held by LazyHolder, which the JVM builds on the first call; class
     * initialisation runs that creation once even when threads race.
     */
    public static final WebViewUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    public static class LazyHolder {
        private static final WebViewUtil INSTANCE = new WebViewUtil();

        private LazyHolder() {
        }
    }

    private WebViewUtil() {

    }

    /**
     * 从指定url的Cookie串里取出指定key对应的值，取不到时返回空串
     */
    public String getCookieValue(String url, String key) {
        String userIdValue = "";
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            // These whole-string checks only skip the split when no pair could match; the exact
            // name test below still decides.
            if (cookie.contains("=")) {
                if (cookie.contains(key)) {
                    String[] cookieArray = cookie.split(";");
                    if (null != cookieArray) {
                        for (int i = 0; i < cookieArray.length; i++) {
                            String tempKV = cookieArray[i];
                            if (!TextUtils.isEmpty(tempKV)) {
                                if (tempKV.contains("=")) {
                                    // A substring test also lets through names that merely contain
                                    // key, so the trimmed name is compared exactly below: for key
                                    // "uid" and cookie "uid2=5; uid=7", the pair "uid2" is
                                    // rejected and " uid=7" yields "7".
                                    if (tempKV.contains(key)) {
                                        // The limit of 2 splits only at the first '=', so "t=a=b"
                                        // gives the name "t" and the value "a=b", and "uid=" gives
                                        // an empty value.
                                        String[] sk = tempKV.split("=", 2);
                                        String k = "";
                                        String v = "";
                                        if (!TextUtils.isEmpty(sk[0])) {
                                            k = sk[0].trim();
                                        }
                                        if (sk.length > 1 && !TextUtils.isEmpty(sk[1])) {
                                            v = sk[1].trim();
                                        }
                                        if (k.equals(key)) {
                                            userIdValue = v;
                                            // If the same name appears twice, the first exact
                                            // match wins.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Also "" when there is no cookie for url, or when no pair is named key.
        return userIdValue;
    }

    /**
     * Does nothing while online. When offline it shows the error_net panel and wires its retry
     * button, which rechecks the network on each click and, once connected, waits 3000 ms before
     * hiding the panel and reloading webView.
     */
    public void initNetRetry(final Activity activity, final WebView webView) {
        if(activity == null){
            return;
        }
        if (!isNetworkConnected(activity)) {
            RelativeLayout moreView = (RelativeLayout) activity.findViewById(R.id.error_net);
            if (moreView == null) return;
            moreView.setVisibility(View.VISIBLE);
            final Button reSend = (Button) moreView.findViewById(R.id.no_net_resend);
            reSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isNetworkConnected(activity)) {
                        moreView.setVisibility(View.VISIBLE);
                    } else {
                        // A disabled button fires no clicks until the delayed task re-enables it,
                        // so each wait queues only one reload.
                        reSend.setEnabled(false);
                        //要延迟执行的代码
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moreView.setVisibility(View.GONE);
                                webView.reload();
                                reSend.setEnabled(true);
                            }
                        }, 3000);

                    }
                }
            });
        }
    }

    /**
     * 初始化WebView的设置
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    public WebSettings initWebSettings(Activity act, WebView web
    ) {
        WebSettings webset = web.getSettings();
        webset.setJavaScriptEnabled(true);
        webset.setDomStorageEnabled(true);
        webset.setAppCacheMaxSize(0);
        webset.setAppCachePath(act.getApplicationContext().getCacheDir().getAbsolutePath());
        webset.setAllowFileAccess(true);
        webset.setAppCacheEnabled(false);
        webset.setSupportZoom(false);
        webset.setBuiltInZoomControls(false);
        webset.setDisplayZoomControls(false);
        webset.setUseWideViewPort(true);
        webset.setLoadWithOverviewMode(true);
        // Appends ";SmartIOT" to the existing user agent, so pages loaded here see that suffix in
        // the User-Agent header.
        String useragent = webset.getUserAgentString() + ";SmartIOT";
        webset.setUserAgentString(useragent);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;
        // Only 120, 160 and 240 dpi map to CLOSE, MEDIUM and FAR; any other density, such as 320
        // or 480, keeps the WebView's default zoom.
        if (densityDpi == 120) {
            webset.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == 160) {
            webset.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == 240) {
            webset.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        return webset;
    }

    /**
     * Removes three named JavaScript interfaces, if present, so page script cannot call them. It
     * also hides both scroll bars and returns the same WebView for chaining.
     */
    public WebView initWebView(WebView web) {
        web.removeJavascriptInterface("searchBoxJavaBridge_");
        web.removeJavascriptInterface("accessibility");
        web.removeJavascriptInterface("accessibilityTraversal");
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        return web;
    }

    public boolean isErrorTitle(String title, String url) {
        return URLUtil.isHttpsUrl(title) || URLUtil.isHttpUrl(title) || ("http://" + title).equals(url) || ("https://" + title).equals(url);
    }

    /**
     * 检查网络是否连接
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null and so false; a network that is still connecting already
        // counts as connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnectedOrConnecting());
    }
}
