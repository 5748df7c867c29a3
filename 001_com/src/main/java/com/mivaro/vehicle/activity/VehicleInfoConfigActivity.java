/*
 * Hosts a WebView that loads a URL taken from the launching intent and turns certain page
 * navigations into native actions. onCreate reads the "url" and "isConfig" extras, wires the title
 * bar and both WebView clients, then sends the URL through postData, whose worker thread hands it
 * to mHandler to load. The WebViewClient catches config_success, back_home and login pages, and
 * the chrome client drives the progress bar and title. Back first walks WebView history, then
 * either confirms with a dialog (config flow) or broadcasts SUCCESS and EXIT and finishes. A flag
 * set before opening the login screen makes onResume sync cookies.
 */
package com.mivaro.vehicle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.ui.webview.WebViewUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.tools.SNInstrumentation;

public class VehicleInfoConfigActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = VehicleInfoConfigActivity.class.getSimpleName();

    private ProgressBar mProgressBar;
    private WebView mWebView;
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 40 shows the bar (if hidden) at 40; progress 100 hides it until a later
            // callback reports less than 100.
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
            String url = view.getUrl();
            // Titles that WebViewUtil flags as error titles for the current URL are only logged,
            // so the title bar keeps its previous text.
            if (WebViewUtil.getInstance().isErrorTitle(title, url)) {
                LogX.e(LOG_TAG, "onReceivedTitle-title:异常" + title);
            } else {
                // The accepted title is stored so the delayed check in onPageFinished can compare
                // against it; a null title is stored as "".
                mTitleFromNormal = TextUtils.isEmpty(title) ? "" : title;
                mTitleView.setText(mTitleFromNormal);
                LogX.e(LOG_TAG, "onReceivedTitle-title:" + mTitleFromNormal);
            }

        }

    };

    /**
     * 是否为配置流程
     * 是，则返回前先弹出确认框
     * 否，则直接返回
     */
    private boolean isConfig;
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // WebViewUtil's network-retry setup is run again after every finished page.
            WebViewUtil.getInstance().initNetRetry((Activity) mActivity, view);
            //解决获取webview的title为空   或 onPageFinished中获取的title与onReceivedTitle返回来的title不一致的问题
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        String title = mWebView.getTitle();
                        title = TextUtils.isEmpty(title) ? "" : title;
                        if (title.equals(mTitleFromNormal)) {
                            mTitleView.setText(title);
                            LogX.e(LOG_TAG, "onPageFinished-title=onReceivedTitle-title");
                        } else {
                            String url = mWebView.getUrl();
                            if (WebViewUtil.getInstance().isErrorTitle(title, url)) {
                                LogX.e(LOG_TAG, "onPageFinished-title:异常" + title);
                            } else {
                                 mTitleView.setText(title);
                                LogX.e(LOG_TAG, "onPageFinished-title:" + title);
                            }
                        }
                    }
                }
            }, 1500);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clears the title bar on each new page so the previous page's title is not shown
            // while the next one loads.
            mTitleView.setText("");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
            // shouldInterceptRequest is called off the UI thread, so the view update is posted to
            // the WebView; the right button is shown only while the current URL contains one of
            // the three payment hosts.
            view.post(new Runnable() {
                @Override
                public void run() {
                    String url = view.getUrl();
                    if (!TextUtils.isEmpty(url) && (url.contains("mpay.shop.example") || url.contains("mpaysit.shop.example") || url.contains("mpaypre.shop.example"))) {
                        mRightView.setVisibility(View.VISIBLE);
                    } else {
                        mRightView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true keeps the WebView from loading these marker pages; the checks run in
            // order, so a URL containing several markers is handled by the first match.
            if (!TextUtils.isEmpty(url) && url.contains("config_success.html")) {
                returnHomeLogic();
                return true;
            }

            if (!TextUtils.isEmpty(url) && url.contains("back_home.html")) {
                if (isConfig) {
                    showReturnDialog();
                } else {
                    returnHomeLogic();
                }
                return true;
            }

            if (!TextUtils.isEmpty(url) && url.contains("login.html")) {
                // Marks that a login was started here, so onResume syncs cookies into the WebView
                // once a user is present.
                isForCookiesLogin = true;
                ModuleManager.gotoLoginActivity(null);
                return true;
            }

            return false;
        }

    };
    private static final int SUCCEED = 0X222;
    private boolean isForCookiesLogin;
    private ImageView mRightView;
    private String url;
    private Context mActivity;
    private TextView mTitleView;
	private String mTitleFromNormal;
    /**
     * Created during activity construction, so it handles messages on that thread's looper; only
     * SUCCEED messages carrying a String URL cause a load.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCEED:
                    Object object = msg.obj;
                    if (mWebView != null) {
                        if (object != null && object instanceof String) {
                            SNInstrumentation.loadUrl(mWebView, (String) object);

                        }
                    }
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        if (R.id.left == v.getId()) {
            backLogic();
        } else if (R.id.right == v.getId()) {
            // Reloads the start URL; in the config flow a URL ending in "{3}#!/goods" has that
            // text replaced, e.g. "a/{3}#!/goods" becomes "a/home#!/info". replaceAll rewrites
            // every occurrence, not only the final one.
            String url2Load = url;
            if (isConfig) {
                if (!TextUtils.isEmpty(url2Load)) {
                    if (url.endsWith("{3}#!/goods")) {
                        url2Load = url.replaceAll("\\{3\\}#!/goods", "home#!/info");
                    }
                }
            }
            postData(url2Load);

            // Clearing history after a delay lets the new load become the current entry first, so
            // Back no longer steps into pages from before the reload.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.clearHistory();
                    }
                }
            }, 1500);
        }
    }

    /**
     * 处理展示dialog后操作
     */
    private void showReturnDialog() {
        // Cancel only closes the dialog and leaves the user on the page; confirm closes it and
        // runs the same exit path as a finished configuration.
        final Dialog dialog = new Dialog(mActivity,
                R.style.selector_dialog);
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.dialog_simplepay_bind_return, null);
        TextView mBtnCancel = (TextView) view
                .findViewById(R.id.dialog_cancle);
        TextView mBtnConfirm = (TextView) view
                .findViewById(R.id.dialog_confirm);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                returnHomeLogic();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onResume() {
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        // Sync runs only when a login was started from a login.html link and a user bean now
        // exists; the flag is cleared so it runs once per login attempt.
        if (isForCookiesLogin && userBean != null) {
            isForCookiesLogin = false;
            WebViewUtil.getInstance().synCookiesForLogin(mActivity, mWebView);
        }

        super.onResume();
    }

    private void backLogic() {
        // WebView history is used up before leaving, so the dialog or exit happens only when there
        // is no page to go back to.
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return;
            }
        }
        if (isConfig) {
            showReturnDialog();
        } else {
            returnHomeLogic();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the superclass teardown.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key and the title-bar left button share one path.
        backLogic();
    }

    /**
     * Both broadcasts are sent on every exit through here, including back_home and the confirmed
     * dialog, not only after config_success.
     */
    private void returnHomeLogic() {
        broadcastConfigSuccess();
        broadcastExit();
        finish();
    }

    private void broadcastConfigSuccess() {
        Intent intent = new Intent();
        intent.setAction("com.mivaro.smarthome.purchasesdk.intent.action.SUCCESS");
        sendBroadcast(intent);
    }

    private void broadcastExit() {
        Intent intent = new Intent();
        intent.setAction("com.mivaro.smarthome.purchasesdk.intent.action.EXIT");
        sendBroadcast(intent);
    }

    private void postData(final String url) {
        try {
            // The thread only posts a message; loadUrl itself runs when mHandler handles SUCCEED.
            // The catch covers a failure to create or start the thread.
            new Thread() {
                @Override
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = SUCCEED;
                    msg.obj = url;
                    mHandler.sendMessage(msg);
                }
            }.start();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simplepay_info_config);
        mActivity = this;
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent, url stays null and isConfig stays false; a null URL then passes
            // the handler's String check and nothing is loaded.
            url = intent.getStringExtra("url");
            isConfig = intent.getBooleanExtra("isConfig", false);
        }
        mProgressBar = (ProgressBar) this.findViewById(R.id.pb);
        RelativeLayout mTitleLayout = (RelativeLayout) this.findViewById(R.id.title_parent);
        mTitleLayout.setVisibility(View.VISIBLE);
        ImageView mReturn = (ImageView) findViewById(R.id.left);
        mReturn.setOnClickListener(this);
        mTitleView = (TextView) findViewById(R.id.title);
        mRightView = (ImageView) findViewById(R.id.right);
        mRightView.setVisibility(View.INVISIBLE);
        mRightView.setOnClickListener(this);

        mWebView = (WebView) this.findViewById(R.id.infoconfig_webview);
        // The reference is replaced by whatever initWebView returns, so later calls use that
        // instance rather than the one from the layout.
        mWebView = WebViewUtil.getInstance().initWebView(mWebView);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        WebViewUtil.getInstance().initWebSettings((Activity) mActivity, mWebView);
        WebViewUtil.getInstance().initCookies(mActivity);
        // The first load uses the same message path as the right-button reload.
        postData(url);
    }


}
