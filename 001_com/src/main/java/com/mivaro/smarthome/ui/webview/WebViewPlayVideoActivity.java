/*
 * Displays HTML passed in the launching intent's "url" extra in a WebView, with a progress bar,
 * login cookie handling and a retry overlay when offline. onCreate configures the view through
 * WebViewUtil, syncs or clears cookies depending on login state, and then hands the extra to
 * loadData as page content. A broadcast receiver, registered in onCreate and removed in onDestroy,
 * clears cookies and reloads on logout; a LoginSuccessEvent re-syncs cookies and reloads.
 * Navigations to jsbridge navigation addresses are swallowed, and any address containing the
 * configured callback URL closes the activity.
 */
package com.mivaro.smarthome.ui.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.event.LoginSuccessEvent;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.tools.SNInstrumentation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * web播放视频页面
 */
@Route(path = "/ui/webview/WebViewPlayVideoActivity")
public class WebViewPlayVideoActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = WebViewPlayVideoActivity.class.getSimpleName();
    private static final int SUCCEED = 0x222;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Holds this activity; it is set at the start of onCreate and used to register and unregister
     * the logout receiver.
     */
    private Context mActivity;
    private String mTitleFromNormal;

    /**
     * 处理登录状态变化时登出广播
     */
    private BroadcastReceiver logoutSuccessReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {

                return;
            }

            // Any other action is ignored; clearCookiesForLogin logs a failure while clearing or
            // reloading rather than throwing it.
            if ("com.mivaro.Logout".equals(intent.getAction())) {
                WebViewUtil.getInstance().clearCookiesForLogin(mActivity, mWebView);
                return;
            }
        }
    };
    /**
     * Created with the activity, so it runs on the activity's thread; a SUCCEED message whose obj
     * is a String loads that address, and any other message is dropped.
     */
    private Handler mWebViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUCCEED) {
                Object obj = msg.obj;
                if (mWebView != null && obj != null && obj instanceof String) {
                    SNInstrumentation.loadUrl(mWebView, (String) obj);
                }

            }

        }

    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value makes it visible again and shows the
            // percentage, so a new load after completion brings the bar back.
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
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String webUrl = view.getUrl();
            if (("http://" + title).equals(webUrl) || ("https://" + title).equals(webUrl)) {
                LogX.e(LOG_TAG, "onReceivedTitle-title:异常" + title);
            } else {
                mTitleFromNormal = TextUtils.isEmpty(title) ? "" : title;
                LogX.e(LOG_TAG, "onReceivedTitle-title:" + mTitleFromNormal);
            }
        }
    };
    /**
     * WebViewClient子类,处理页面加载时触发的事件
     *
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {

            super.onLoadResource(view, url);
        }

        /**
         * 页面加载完成(onPageFinished)
         *
         */
        @Override
        public void onPageFinished(final WebView view, String url) {
            // Checks connectivity on every finished load and shows the retry overlay if the device
            // is offline.
            WebViewUtil.getInstance().initNetRetry(WebViewPlayVideoActivity.this, view);
            //网页onPageFinished直接获取不到值,取的title可能还是上一个页面的,延迟一会再取
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mWebView != null) {
                        String title = mWebView.getTitle();
                        title = TextUtils.isEmpty(title) ? "" : title;
                        // The delayed title is only compared and logged; nothing on screen changes
                        // either way.
                        if (title.equals(mTitleFromNormal)) {
                            LogX.e(LOG_TAG, "onPageFinished-title=onReceivedTitle-title");
                            return;
                        }
                        String webUrl = mWebView.getUrl();
                        if (("http://" + title).equals(webUrl) || ("https://" + title).equals(webUrl)) {
                            LogX.e(LOG_TAG, "onPageFinished-title:异常" + title);
                        } else {
                            LogX.e(LOG_TAG, "onPageFinished-title:" + title);
                        }
                    }

                }
            }, 1500);

            super.onPageFinished(view, url);
        }

        /**
         * 拦截jsbridge导航和回调地址,回调地址时关闭页面
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true cancels the navigation. The callback check is a substring match, so
            // the callback address followed by any query also closes the page.
            if (!TextUtils.isEmpty(url) && url.contains("jsbridge://navigation?")) {
                return true;
            }
            if (!TextUtils.isEmpty(url) && url.contains(SmartHomeConfig.callBackUrl)) {
                finish();
                return true;
            }
            return false;
        }
    };

    /**
     * 返回键处理
     */
    private void goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 通过Handler在主线程加载传入的url
     *
     * @param url 要加载的地址
     */
    private void postData(final String url) {
        // The worker thread only posts a message, so the load itself runs on mWebViewHandler's
        // thread.
        try {
            new Thread() {
                public void run() {
                    Message msg = mWebViewHandler.obtainMessage();
                    msg.what = SUCCEED;
                    msg.obj = url;

                    mWebViewHandler.sendMessage(msg);
                }

                ;
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();

        if (resId == R.id.btn_left) {
            goBack();

        } else if (resId == R.id.btn_right) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_player);
        mActivity = this;
        String url = null;
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
        }
        /**
         * 页面上控件
         */
        // 设置WebView
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        mWebView = (WebView) findViewById(R.id.common_webview);
        WebViewUtil.getInstance().initWebView(mWebView);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        WebViewUtil.getInstance().initWebSettings(this, mWebView);

        //同步登录cookie
        WebViewUtil.getInstance().initCookies(mActivity);
        /**
         * 加载视频
         */
        mWebView.loadData(url, "text/html", "UTF-8");
        // The receiver uses mWebView, which is set above; onDestroy unregisters it through the
        // same mActivity.
        mActivity.registerReceiver(logoutSuccessReceiver, new IntentFilter("com.mivaro.Logout"));
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        mActivity.unregisterReceiver(logoutSuccessReceiver);
        super.onDestroy();
    }

    /**
     * Re-syncs login cookies and reloads the page; any failure, including a null WebView, is
     * caught and logged inside synCookiesForLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent mMessageEvent) {
        //更新cookie信息
        WebViewUtil.getInstance().synCookiesForLogin(mActivity, mWebView);
    }
}
