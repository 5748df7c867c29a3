/*
 * Hosts a general-purpose WebView screen that loads a URL taken from the launching intent and
 * turns certain page navigations into native actions. onCreate reads the intent flags, sets up the
 * title bar and configures the WebView through WebViewUtil. It then hands the URL to postData,
 * which reaches mWebViewHandler through a message so the load runs on the main thread. The
 * WebViewClient checks each URL offered to shouldOverrideUrlLoading: login pages, the sync URL in
 * mAnqunaUrlAndTargetUrl, the callback URL and third-party authorization result pages become
 * native actions, and mHander receives the result of the cookie sync. Two broadcast receivers are
 * registered in onCreate and unregistered in onDestroy, and they keep WebView cookies in step with
 * native login and logout.
 */
package com.mivaro.smarthome.ui.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.community.ShareBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.event.plat.ThirdPlatInterceptEvent;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.ui.community.share.ShareActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.LoginUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.tools.SNInstrumentation;

import org.greenrobot.eventbus.EventBus;

/***
 * 通用WebView
 */
@Route(path = "/ui/webview/WebViewCommonActivity")
public class WebViewCommonActivity extends SmartHomeBaseActivity implements OnClickListener {

    private static final String LOG_TAG = WebViewCommonActivity.class.getSimpleName();
    //----------------------控件--------------
    private Context mActivity;
    private ProgressBar mProgressBar;
    private TextView mTitleView;
    private WebView mWebView;
    private ImageView mBackView;
    private TextView mBtnRight;

    private boolean isWebLogin = false;
    /**
     * Read from intent extras in onCreate and left false when an extra or the intent is absent;
     * when true, the right title button is made invisible.
     */
    private boolean isHideCloseBtn = false;
    /**
     * Disables swipe-back and makes a navigation to the login page close this screen instead of
     * opening the native login page.
     */
    private boolean isForgetPsw = false;
    /**
     * Read from the loginFlag extra; when true, the user agent gets extra tokens and login-page
     * URLs stay in the WebView instead of going to the native login screen.
     */
    private boolean isFromFlag = false;
    /**
     * Only when true are third-party authorization result pages intercepted and forwarded over
     * EventBus.
     */
    private boolean isFromThirdParty = false;
    /**
     * Message code shared by postData and mWebViewHandler; both sides must use this same constant.
     */
    private final static int SUCCEED = 0x222;

    /**
     * Built in onCreate from SmartHomeConfig; shouldOverrideUrlLoading compares URLs to it by
     * exact equality, so any change to how it is built changes which URL triggers the login sync.
     */
    private String mAnqunaUrlAndTargetUrl = "";
    /**
     * Re-syncs login cookies into the WebView when the login-success broadcast arrives, so pages
     * loaded afterwards see the new session.
     */
    private BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null) {
                if ("com.mivaro.smarthome.login.success".equals(intent.getAction())) {
                    WebViewUtil.getInstance().synCookiesForLogin(mActivity, mWebView);
                }
            }
        }
    };

    /**
     * Receives the result of LoginUtils.getWebViewLoginCookieToNativeCookie, which
     * shouldOverrideUrlLoading starts; the progress dialog opened there is hidden first, whatever
     * the message code.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgressDialog();
            switch (msg.what) {
                // Code 257 broadcasts login success and opens SmartHomeTabActivity with CLEAR_TOP,
                // which removes activities above an existing instance; this screen then finishes.
                case 257:
                    ApplicationUtils.getInstance().sendLoginSuccessBroadcast();
                    Intent loginSuccessIntent = new Intent(WebViewCommonActivity.this, SmartHomeTabActivity.class);
                    loginSuccessIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginSuccessIntent);
                    finish();
                    break;
                // Code 4384 carries an error text in msg.obj, which is shown as a long toast
                // before the screen closes.
                case 4384:
                    String errorMessage = (String) msg.obj;
                    ToastUtil.showToast(WebViewCommonActivity.this, errorMessage, Toast.LENGTH_LONG);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears the WebView's login cookies when the logout broadcast arrives.
     */
    private BroadcastReceiver logoutSuccessReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null) {
                if ("com.mivaro.Logout".equals(intent.getAction())) {
                    WebViewUtil.getInstance().clearCookiesForLogin(mActivity, mWebView);
                }
            }
        }
    };

    /**
     * Shared by the back key and the left title button: it steps back through the WebView history
     * while there is an earlier page, and finishes the activity only when there is none.
     */
    private void goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Sends the URL to mWebViewHandler from a worker thread; because that handler was created on
     * the main thread, the loadUrl call still runs there, after onCreate has returned.
     */
    private void postData(final String url) {
        try {
            new Thread() {
                public void run() {
                    Message mesg = mWebViewHandler.obtainMessage();
                    mesg.what = SUCCEED;
                    mesg.obj = url;

                    mWebViewHandler.sendMessage(mesg);
                }
            }.start();
        } catch (Exception err) {
            LogX.e(LOG_TAG, String.valueOf(err));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_common);
        mActivity = this;
        Intent intent = getIntent();
        String url = "";
        if (intent != null) {
            // The url extra is passed through HttpUtil.convertHttp; if the intent is null, url
            // stays empty.
            url = HttpUtil.convertHttp(intent.getStringExtra("url"));
            isHideCloseBtn = intent.getBooleanExtra("isHideCloseBtn", false);
            isForgetPsw = intent.getBooleanExtra("isForgetPsw", false);
            isFromFlag = intent.getBooleanExtra("loginFlag", false);
            isFromThirdParty = intent.getBooleanExtra("isFromThirdParty", false);
        }
        if (isForgetPsw) {
            setSwipeBackEnable(false);
        }
        LogX.d(LOG_TAG, "------WebViewCommonActivity url = " + url);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        mTitleView = (TextView) findViewById(R.id.title);
        mBackView = (ImageView) findViewById(R.id.btn_left);
        mBackView.setOnClickListener(this);
        mBtnRight = (TextView) findViewById(R.id.btn_right);
        // For URLs containing specification.html, the right button becomes a share icon with no
        // text; every other URL gets a close label that simply finishes the screen.
        if (!TextUtils.isEmpty(url) && url.contains("specification.html")) {
            mBtnRight.setText(null);
            Drawable drawableShare = getResources().getDrawable(R.drawable.webview_title_share);
            mBtnRight.setCompoundDrawablesWithIntrinsicBounds(drawableShare, null, null, null);
            mBtnRight.setCompoundDrawablePadding(2);
            mBtnRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goShare();
                }
            });
        } else {
            mBtnRight.setText(getString(R.string.close_txt));
            mBtnRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // INVISIBLE rather than GONE keeps the button's space, so the title layout does not shift.
        if (isHideCloseBtn) {
            mBtnRight.setVisibility(View.INVISIBLE);
        }
        // The clients are attached here, before postData queues the load, so the first page
        // already passes through mWebViewClient and mWebChromeClient.
        mWebView = WebViewUtil.getInstance().initWebView((WebView) findViewById(R.id.common_webview));
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        WebSettings webSettings = WebViewUtil.getInstance().initWebSettings((Activity) mActivity, mWebView);
        // Appends tokens to the user agent only for screens opened with the loginFlag extra.
        if (isFromFlag) {
            webSettings.setUserAgentString(webSettings.getUserAgentString()
                    + ";SNEBUY-APP;SNCLIENT;");
        }
        WebViewUtil.getInstance().initCookies(mActivity);
        postData(url);
        // The sync path is placed between anQuanDomainUrl and callBackUrl without URL-encoding, so
        // shouldOverrideUrlLoading matches only a navigation to exactly this text.
        mAnqunaUrlAndTargetUrl = SmartHomeConfig.anQuanDomainUrl
                + "asc/wap/highrisk/syncStatus_0.do?nextTargetUrl="
                + SmartHomeConfig.callBackUrl;
        LogX.d("oncreate", "mAnqunaUrlAndTargetUrl==>>" + mAnqunaUrlAndTargetUrl);
        // Both receivers are registered here and unregistered in onDestroy; unregistering a
        // receiver that was never registered would throw, so the two places must stay paired.
        mActivity.registerReceiver(loginSuccessReceiver,
                new IntentFilter("com.mivaro.smarthome.login.success"));
        mActivity.registerReceiver(logoutSuccessReceiver,
                new IntentFilter("com.mivaro.Logout"));
    }

    /**
     * Shares the page currently shown, which may differ from the URL the screen was opened with;
     * if that URL is blank, only a tip is shown.
     */
    private void goShare() {
        if (mWebView != null) {
            String targetUrl = mWebView.getUrl();
            if (StringUtil.isBlank(targetUrl)) {
                TipToast.tip("没有分享链接，暂时无法分享~", Toast.LENGTH_SHORT);
                return;
            }

            Intent intent = new Intent(this, ShareActivity.class);

            ShareBean shareBean = new ShareBean();
            shareBean.setWebPageUrl(targetUrl);
            shareBean.setShareTitle(mWebView.getTitle());
            intent.putExtra("shareContent", shareBean);

            startActivity(intent);
            // Zero enter and exit animations make ShareActivity appear without a transition.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Last title accepted by onReceivedTitle; onPageFinished compares against it so a matching
     * title skips the error check.
     */
    private String mTitleFromNormal;
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String url = view.getUrl();
            // Titles that isErrorTitle flags for this URL are logged and not shown, so the
            // previous title stays in the bar.
            if (WebViewUtil.getInstance().isErrorTitle(title, url)) {
                LogX.d(LOG_TAG, "onReceivedTitle-title:异常" + title);
            } else {
                mTitleFromNormal = TextUtils.isEmpty(title) ? "" : title;
                mTitleView.setText(mTitleFromNormal);
                LogX.d(LOG_TAG, "onReceivedTitle-title:" + mTitleFromNormal);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again, so a new load after
            // completion brings the bar back.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar.getVisibility() == View.GONE)
                    mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    };
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            //让标题获取焦点，避免页面输入框抢占焦点
            mTitleView.requestFocus();
            // Each loaded resource URL is checked for a cityCode cookie, and a non-empty value is
            // stored app-wide.
            String cityCode = WebViewUtil.getInstance().getCookieValue(url, "cityCode");
            if (! TextUtils.isEmpty(cityCode)) {
                ApplicationUtils.getInstance().setCityCode(cityCode);
            }
        }

        //证书错误时取消加载
        @Override
        public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            WebViewUtil.getInstance().initNetRetry((Activity) mActivity, view);
            // The title is read again 1500 ms after the page finishes. If it equals
            // mTitleFromNormal, it is shown directly; otherwise it is shown only after passing
            // isErrorTitle. An empty title is compared as "".
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (mWebView != null) {
                        String title = mWebView.getTitle();
                        title = TextUtils.isEmpty(title) ? "" : title;
                        if (title.equals(mTitleFromNormal)) {
                            mTitleView.setText(title);
                            LogX.d(LOG_TAG, "onPageFinished-title=onReceivedTitle-title" );
                        } else {
                            String targetUrl = mWebView.getUrl();
                            if (WebViewUtil.getInstance().isErrorTitle(title, targetUrl)) {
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

        // Returning true stops the WebView from loading the URL. The branches are tested in order
        // and the first match wins, so a URL containing the passport login path never reaches the
        // later checks.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogX.d(LOG_TAG, "---------shouldOverrideUrlLoading url:" + url);
            // jsbridge navigation URLs are absorbed here and never loaded.
            if (!TextUtils.isEmpty(url) && url.contains("jsbridge://navigation?")) {
                return true;
            } else if (!TextUtils.isEmpty(url)
                    && url.contains(SmartHomeConfig.getInstance().httpToPassportfix + "login")) {
                //支持外跳登录页
                if (!isFromFlag) {
                    // Coming from the forgot-password flow, the screen just closes; otherwise the
                    // native login page opens. Either way the WebView does not load the URL.
                    if (isForgetPsw) {
                        finish();
                    } else {
                        CommonUtils.toLoginPage(WebViewCommonActivity.this);
                    }
                    return true;
                } else {
                    // 判断当前url是否含有gateway=true的参数，有：则走父类的默认处理
                    String isGateway = "gateway=true";
                    // With loginFlag set, a login URL without gateway=true falls through to the
                    // final return false, so both cases are loaded by the WebView.
                    if (url.contains(isGateway)) {
                        return false;
                    }
                }
            } else if (!TextUtils.isEmpty(url) && url.equals(mAnqunaUrlAndTargetUrl)) {
                // The sync URL itself is never loaded. A worker thread converts the WebView
                // cookies to native ones and reports back through mHander, which hides this
                // dialog.
                displayProgressDialog("同步登录中...");
                //将webview的cookie转为native的
                new Thread() {
                    public void run() {
                        LoginUtils.getWebViewLoginCookieToNativeCookie(url, mHander);
                    }
                }.start();
                return true;
            } else if (!TextUtils.isEmpty(url)
                    && url.equalsIgnoreCase(SmartHomeConfig.callBackUrl)) {
                // Reaching the callback URL, compared ignoring case, ends the screen.
                finish();
                return true;
            } else if (isFromThirdParty && !TextUtils.isEmpty(url)
                    && (url.contains("_oauth_success.html") || url.contains("_oauth_completed.html"))) {
                // 三方授权结果页：交给授权页处理
                EventBus.getDefault().post(new ThirdPlatInterceptEvent(url));
                // The screen closes right after posting, so the result page is never shown here.
                finish();
                return true;
            } else if (!TextUtils.isEmpty(url) && url.startsWith("suning://")) {
                //拦截suning://协议
                return true;
            }

            // Any other URL, including login URLs that fell through the loginFlag branch, is
            // loaded by the WebView itself.
            return false;
        }
    };

    /**
     * Runs on the main thread and loads the message's URL only when it is a non-null String, using
     * SNInstrumentation.loadUrl instead of calling the WebView directly.
     */
    private Handler mWebViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUCCEED) {
                Object url = msg.obj;
                if (mWebView != null && url != null && url instanceof String) {
                    SNInstrumentation.loadUrl(mWebView, (String) url);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // The WebView is destroyed first, then both receivers registered in onCreate are removed,
        // and super.onDestroy runs last.
        if (mWebView != null) {
            mWebView.destroy();
        }
        mActivity.unregisterReceiver(loginSuccessReceiver);
        mActivity.unregisterReceiver(logoutSuccessReceiver);
        super.onDestroy();
    }
}
