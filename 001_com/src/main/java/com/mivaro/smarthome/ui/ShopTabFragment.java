/*
 * Shows the mall page in a WebView inside a tab, with pull-to-refresh. initView binds the views,
 * configures the WebView through WebViewUtil, attaches the two clients below and calls refresh.
 * refresh asks GetConfigManager for the config and loads the mall address it returns, or a fixed
 * fallback, with noBack=1 appended. The status bar is hidden when a refresh starts and shown again
 * by onPageFinished, so it appears only once a page has finished. Every link the page follows is
 * taken out of this WebView: web links open a separate WebView screen through ARouter, and other
 * schemes go to the system as a view intent.
 */
package com.mivaro.smarthome.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivaro.smarthome.GetConfigManager;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.bean.getconfig.HomeAdvData;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.WebViewUtil;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;
import com.mivaro.smarthome.view.StatusBar;
import com.mivaro.startapp.R;
import com.mivaro.tools.SNInstrumentation;

/*
* 商城tab
* */
public class ShopTabFragment extends SuningBaseFragment<IBaseView, BasePresenter<IBaseView>> {
    private static final String LOG_TAG = ShopTabFragment.class.getSimpleName();
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private SmartHomeBaseActivity mActivity;
    private StatusBar statusBar;
    private SmartRefreshLayout refreshLayout;
    private View error_net;

    /**
     * Drives mProgressBar from load progress. Below 100 the bar is made visible if it was gone and
     * is set to the value; at 100 it is hidden. Reports of 30 and then 100 show the bar at 30 and
     * then remove it.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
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
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 初始化无网络页面
            WebViewUtil.getInstance().initNetRetry(mActivity, view, R.id.error_net);
            // Undoes the INVISIBLE set in refresh; this is the only place in the class that makes
            // the status bar visible.
            statusBar.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links whose scheme is not http or https, such as tel: or a custom app scheme, go to
            // whatever app handles them. If none does, startActivity throws and the exception is
            // only printed. True is returned either way, so this WebView never tries to load such
            // a URL.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Web links open in WebViewCommonActivity with the address as the url extra. Returning
            // true keeps this tab's WebView on the mall page.
            ARouter.getInstance().build("/ui/webview/WebViewCommonActivity").withString("url", url).navigation();
            return true;
        }

    };


    public static ShopTabFragment newInstance() {
        ShopTabFragment shopTabFragment = new ShopTabFragment();
        return shopTabFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_tab;
    }

    @Override
    public void afterAttachView() {
        // The host activity must be a SmartHomeBaseActivity or this cast throws. mActivity is
        // later used for intents, the refresh header and the WebView settings.
        mActivity = (SmartHomeBaseActivity) getActivity();
        initView();
    }

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return new BasePresenter<>();
    }

    @SuppressLint("JavascriptInterface")
    public void initView() {
        mWebView = (WebView) findViewById(com.mivaro.smarthome.R.id.htmlWebView);
        mProgressBar = (ProgressBar) findViewById(com.mivaro.smarthome.R.id.pb_loding);
        statusBar = (StatusBar) findViewById(R.id.status_bar_view);
        refreshLayout = (SmartRefreshLayout) mView.findViewById(com.mivaro.smarthome.R.id.hometabmodule_refreshLayout);
        error_net = findViewById(R.id.error_net);
        // From here on the field holds whatever initWebView returned, and that object is the one
        // configured and loaded below.
        mWebView = WebViewUtil.getInstance().initWebView(mWebView);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        // Exposes this fragment to page scripts as SNNativeClient. Only methods marked
        // @JavascriptInterface, here setNavigationHiden, are reachable from the page.
        mWebView.addJavascriptInterface(this, "SNNativeClient");
        WebViewUtil.getInstance().initWebSettings(mActivity, mWebView);
        //下拉刷新
        SmartHomeRefreshHeader refreshHeader = new SmartHomeRefreshHeader(mActivity);
        refreshHeader.setWhiteIcon(true);
        refreshLayout.j(refreshHeader);
        // On a pull, a new config request is started. stopRefresh runs as soon as refresh returns,
        // without waiting for the config callback.
        refreshLayout.g0(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
                stopRefresh();
            }
        });
        // The first load must come after the views above are assigned, because refresh and its
        // callback use statusBar, mWebView and error_net.
        refresh();


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public IBaseView createView() {
        return this;
    }


    public void refresh() {
        // Stays hidden until onPageFinished. INVISIBLE keeps the bar's space in the layout, unlike
        // GONE.
        statusBar.setVisibility(View.INVISIBLE);
        GetConfigManager.getConfig(new GetConfigManager.CallBack() {
            @Override
            public void fail(String msg) {
                statusBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void success(int vop_service_Enable, HomeAdvData data) {
                // With no data nothing is loaded and error_net is left as it is, so the status bar
                // stays hidden.
                if (data == null) return;

                if (!TextUtils.isEmpty(data.getLink_h5_mall_url())) {
                    // A configured address such as index.html becomes index.html?noBack=1.
                    String url = addParam(data.getLink_h5_mall_url(), "noBack=1");
                    SNInstrumentation.loadUrl(mWebView, url);
                } else {
                    SNInstrumentation.loadUrl(mWebView, "http://mall-test.example/index.html?noBack=1");
                }
                // The error view is hidden only on this success path; a failed config request
                // leaves it unchanged.
                error_net.setVisibility(View.GONE);
            }
        });
    }


    private void stopRefresh() {
        // Acts only while the layout reports a refresh in progress, so a call while idle skips the
        // step below.
        if (refreshLayout.isRefreshing())
            refreshLayout.p();
    }

    /**
     * Joins the parameter with ? or &, depending on whether the URL already contains a ?. For
     * example, index.html gives index.html?noBack=1, and index.html?a=1 gives
     * index.html?a=1&noBack=1.
     */
    private String addParam(String url, String param) {
        return url.contains("?") ? url + "&" + param : url + "?" + param;
    }

    @Override
    public void showView(int viewType, Object obj) {
    }

    /**
     * Callable from page scripts through the SNNativeClient name registered in initView.
     */
    @JavascriptInterface
    public void setNavigationHiden(String para) {

    }

}
