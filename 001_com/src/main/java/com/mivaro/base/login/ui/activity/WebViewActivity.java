/*
 * Shows a login-related web page in a WebView and turns certain redirects back into a native
 * login. The start address comes from the launch intent, and the page's flags come from the
 * bundle. The WebViewClient watches navigation. When the page lands on the high-risk sync-status
 * address or the callback address, it copies the WebView's login cookies into the native HTTP
 * layer and runs an account-password login, whose JSON is returned to the caller through
 * setResult. The WebChromeClient drives the progress bar and, with a delayed check after page
 * load, sets the header title at most once. initView reads flags that initParms fills, so
 * initParms must run first.
 */
package com.mivaro.base.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.base.login.BaseActivity;
import com.mivaro.base.login.R;
import com.mivaro.base.login.httpwrapper.http.HttpHelper;
import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.manage.Domain;
import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.model.AccountPasswordModel;
import com.mivaro.base.login.model.IAccountPasswordModel;
import com.mivaro.base.login.utils.LogX;
import com.mivaro.base.login.utils.ToastUtil;
import com.mivaro.base.login.utils.WebViewUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {
    private static final String TAG = WebViewActivity.class.getSimpleName();

    private WebView mWebView;
    private IAccountPasswordModel accountPasswordModel;
    private ImageView mCloseView, mBackView;
    private TextView mBtnRight;
    private TextView mTitleView;// 标题
    private Context mActivity;
    private ProgressBar mProgressBar;
    private boolean isHideCloseBtn = false;// 是否隐藏右上角关闭按钮
    /**
     * Read from the launch bundle; when true and loginFlag is false, reaching the login address
     * closes the activity instead of only blocking the load.
     */
    private boolean isForgetPsw = false;
    /**
     * Bundle key loginFlag; it adds the user-agent suffix in initView and lets login-address loads
     * through in shouldOverrideUrlLoading.
     */
    private boolean isFromFlag = false;
    /**
     * Filled from the bundle, but doBusiness loads the intent extra of the same key rather than
     * this field.
     */
    private String url = "";
    /**
     * Built in initView from the safe-center domain with the callback as nextTargetUrl; it is
     * compared by exact string equality, so an extra parameter or different encoding will not
     * match.
     */
    private String mAnqunaUrlAndTargetUrl = "";
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int progress) {
            // A later load starts below 100 again, so the else branch brings the hidden bar back.
            if (progress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar.getVisibility() == View.GONE)
                    mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            //接口自动加载网络数据更新title
            super.onReceivedTitle(view, title);

            String url = view.getUrl();
            // A title judged erroneous for this URL is only logged, so the header keeps whatever
            // it showed before.
            if (WebViewUtil.getInstance().isErrorTitle(title, url)) {
                LogX.e(TAG, "onReceivedTitle-title:异常" + title);
            } else {
                //正常
                mTitleFromNormal = TextUtils.isEmpty(title) ? "" : title;
                setTitleText(mTitleFromNormal);
                LogX.e(TAG, "onReceivedTitle-title:" + mTitleFromNormal);
            }
        }
    };
    /**
     * Null until onReceivedTitle accepts a title; title.equals(null) is false, so the delayed
     * check then goes on to its own error test.
     */
    private String mTitleFromNormal;
    /**
     * One-shot gate for setTitleText: it is true until the first title is written, then false for
     * the rest of the activity's life, so later pages keep the first header.
     */
    public boolean titleFromJSBridge = true;//一次性获取title
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            // Runs on every finished page, not only the first.
            WebViewUtil.getInstance().initNetRetry((Activity) mActivity, view);
            // The 1500 ms delay gives onReceivedTitle a chance to deliver its title first; the
            // runnable runs on the thread that created this Handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //页面关闭前,因为是异步任务,加载异常之类,可能webview已经被释放,
                    if (null != mWebView) {
                        String title = mWebView.getTitle();
                        title = TextUtils.isEmpty(title) ? "" : title;

                        // A match means onReceivedTitle already took this title, so it is simply
                        // reapplied; that does nothing once the one-shot gate has closed.
                        if (title.equals(mTitleFromNormal)) {
                            setTitleText(title);
                            LogX.e(TAG, "onPageFinished-title=onReceivedTitle-title");
                            return;
                        }
                        String url = mWebView.getUrl();
                        if (WebViewUtil.getInstance().isErrorTitle(title, url)) {
                            LogX.e(TAG, "onPageFinished-title:异常" + title);
                        } else {
                            setTitleText(title);
                            LogX.e(TAG, "onPageFinished-title:" + title);
                        }
                    }
                }
            }, 1500);

            LogX.e(TAG, "url" + "---------" + url);
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error stops that load rather than letting it proceed.
            handler.cancel();
        }


        // Returning true stops the WebView from loading the URL, and false lets it load. The
        // checks run in order and the first match wins. For example, with loginFlag set and no
        // gateway=true, a login URL drops past the branches to the final return false and loads.
        public boolean shouldOverrideUrlLoading(WebView mView, String url) {
            LogX.e(TAG, "---------shouldOverrideUrlLoading url:" + url);
            // JS-bridge navigation URLs are swallowed here without further action.
            if (!TextUtils.isEmpty(url) && url.contains("jsbridge://navigation?")) {
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains(LoginConfigManage.getInstance().getLoginUrl())) {
                // Without loginFlag the login page never loads; in the forgot-password flow the
                // activity also closes.
                if (!isFromFlag) {
                    if (isForgetPsw) {
                        finish();
                        return true;
                    }
                    return true;
                } else if (url.contains("gateway=true")) {
                    return false;
                }

            } else if (!TextUtils.isEmpty(url) && url.equals(mAnqunaUrlAndTargetUrl)) {// 高危用户同步状态页回跳，拦截后转原生登录
                Log.e(TAG, "gao wei yonghu lanjie url===" + url);
                // Blocks the redirect and hands the WebView's login cookies to the native login.
                getWebViewLoginCookieToNativeCookie();

                return true;

            } else if (!TextUtils.isEmpty(url) && url.equalsIgnoreCase(Domain.callBackUrl)) {// 回调地址拦截，转原生登录
                Log.e(TAG, "bao hu  yonghu lanjie url===" + url);
                getWebViewLoginCookieToNativeCookie();
                return true;
            } else if (!TextUtils.isEmpty(url) && url.startsWith("suning://")) {
                return true;
            } else if (!TextUtils.isEmpty(url) && url.startsWith("https://smarthome.example/cancelaccount")) {
                return true;
            } else {
                return false;
            }
            return false;
        }
    };

    /**
     * Back press walks the WebView history first; the activity finishes only when no history is
     * left.
     */
    private void goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            finish();
        }
    }

    /**
     * Writes only while titleFromJSBridge is true and then clears it, so the first accepted title
     * from either caller is the one shown.
     */
    private void setTitleText(String title) {
        if (null != mTitleView && titleFromJSBridge) {
            mTitleView.setText(title);
            titleFromJSBridge = false;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.sn_login_activity_webview;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle bundle) {
        // With a null bundle every flag keeps its default; missing keys fall back to false.
        if (bundle != null) {
            url = bundle.getString("url");
            isHideCloseBtn = bundle.getBoolean("isHideCloseBtn", false);
            isForgetPsw = bundle.getBoolean("isForgetPsw", false);
            isFromFlag = bundle.getBoolean("loginFlag", false);
        }
    }

    @Override
    public void initView(View view) {
        // Kept as a Context and cast to Activity for the WebViewUtil calls.
        mActivity = this;
        mTitleView = (TextView) findViewById(R.id.sn_login_title_tv);
        mBackView = (ImageView) findViewById(R.id.sn_login_back_iv);
        mCloseView = (ImageView) findViewById(R.id.sn_login_close_iv);
        mBtnRight = (TextView) findViewById(R.id.sn_login_right_tv);

        mBtnRight.setText("关闭");
        // INVISIBLE keeps the button's space in the title bar while hiding it, and the clickable
        // flag is cleared too.
        if (isHideCloseBtn) {
            mBtnRight.setVisibility(View.INVISIBLE);
            mBtnRight.setClickable(false);
        }

        mWebView = (WebView) findViewById(R.id.sn_login_webview);
        // Reassigned to whatever initWebView returns, so all later calls use that instance.
        mWebView = WebViewUtil.getInstance().initWebView(mWebView);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        WebSettings setting = WebViewUtil.getInstance().initWebSettings((Activity) mActivity, mWebView);
        // Only the loginFlag mode appends the app markers to the user agent.
        if (isFromFlag) {
            setting.setUserAgentString(setting.getUserAgentString() + ";SNEBUY-APP;SNCLIENT;");
        }
        mProgressBar = (ProgressBar) findViewById(R.id.pb);

        // Computed once here, so later changes to the safe-center domain or callback are not
        // picked up by this activity.
        mAnqunaUrlAndTargetUrl = LoginConfigManage.getInstance().getSafeCenterDomain() + "asc/wap/highrisk/syncStatus_0.do?" + "nextTargetUrl=" + Domain.callBackUrl;
    }

    @Override
    public void doBusiness(Context mContext) {
        // When the url extra is missing or empty, nothing loads and the page stays blank.
        if (mWebView != null && !TextUtils.isEmpty(getIntent().getStringExtra("url"))) {// 加载网址
            mWebView.loadUrl(getIntent().getStringExtra("url"));
        }
        // Must exist before getWebViewLoginCookieToNativeCookie runs, since that method calls it
        // without a null check.
        accountPasswordModel = new AccountPasswordModel();
    }

    /**
     * 子类注册监听事件
     */
    @Override
    public void setListener() {
        mBackView.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        // The back icon, the close icon and the right-hand text close the page.
        if (id == R.id.sn_login_back_iv || id == R.id.sn_login_close_iv || id == R.id.sn_login_right_tv) {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Frees the WebView's native resources before the base class teardown.
            mWebView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Requires both TGC and authId, tested as substrings, in the cookies for the login address;
     * otherwise the page just closes. For example, "TGC=abc; authId=1=2" splits on ';' into a map
     * {TGC: abc, authId: 1=2}.
     */
    public void getWebViewLoginCookieToNativeCookie() {
        String cookieString = CookieManager.getInstance().getCookie(LoginConfigManage.getInstance().getLoginUrl());
        Log.e(TAG, "login cookie===" + (cookieString != null));
        if (cookieString != null && cookieString.contains("TGC") && cookieString.contains("authId")) {
            String[] arrayCookie = cookieString.split(";");
            Map<String, String> cookies = new HashMap<>();
            if (arrayCookie.length > 0) {
                for (int i = 0; i < arrayCookie.length; i++) {
                    // Split at the first '=' only: "a=b=c" stores key "a" with value "b=c", a
                    // cookie with no '=' stores an empty value, and a repeated name keeps the last
                    // one.
                    String[] tempArray = arrayCookie[i].split("=", 2);
                    cookies.put(tempArray[0].trim(), tempArray.length > 1 ? tempArray[1].trim() : "");
                }
            }

            //将webview中cookie保存到NativeLocalCookie
            HttpHelper.obtain().saveAllCookieFromWebView(cookies);
            // The dialog is hidden in each callback outcome below.
            displayProgressDialog("加载中");
            StringBuilder stringBuilder = Domain.getRedirectUrl();
            // The account and password fields are passed empty; only the false flag and the
            // redirect URL from Domain are supplied.
            accountPasswordModel.accountPasswordLogin(false, "", "", "", "", stringBuilder.toString(), "", "",
                    new ICallBack() {


                        @Override
                        public void noNetWork() {
                            hideProgressDialog();
                            ToastUtil.showMsg(WebViewActivity.this, "暂无网络，请稍后重试");
                            // Every outcome finishes the activity; only a response with code 0
                            // sets RESULT_OK before finishing.
                            finish();
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            hideProgressDialog();
                            ToastUtil.showMsg(WebViewActivity.this, errorMsg);
                            finish();
                        }

                        @Override
                        public void onSuccess(String data) {
                            hideProgressDialog();
                            try {
                                JSONObject json = new JSONObject(data);
                                if (json.has("code")) {
                                    // optInt also coerces a string such as "0" to 0, which takes
                                    // this success branch.
                                    if (json.optInt("code") == 0) {
                                        Intent mIntent = new Intent();
                                        // The caller receives the whole raw JSON response under
                                        // this key.
                                        mIntent.putExtra("code_login_result_date", data);
                                        setResult(RESULT_OK, mIntent);
                                        finish();
                                    } else {
                                        // Finishing without setResult gives the caller
                                        // RESULT_CANCELED.
                                        finish();
                                    }
                                } else {
                                    finish();
                                }
                            } catch (Exception e) {
                                // A response that fails to parse as JSON closes the page without a
                                // result.
                                hideProgressDialog();
                                finish();
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // 未取到登录cookie，关闭页面
            finish();

        }

    }
}
