/*
 * Shows a help-and-feedback screen: a row of question-label tabs above an embedded WebView, plus
 * buttons for a self-check, for feedback records and for a contact dialog. onCreate seeds the
 * label list with one placeholder label whose id is empty, builds the views, draws the tabs and
 * then asks the presenter for labels. The presenter answers through showView with an integer event
 * code and a payload. Choosing a tab loads that label's page into the WebView. mLabelList and
 * mWebView are shared by showView, the tab listener and onDestroy, and onDestroy tears the WebView
 * down.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.bean.QuestionLabelBean;
import com.mivaro.smarthome.mytabmodule.presenter.HelpAndFeedbackPresenter;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.WebViewUtil;
import com.mivaro.smarthome.utils.snsmarthomejsbridge.SnSmarthomeWebviewJsbridge;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Registered with ARouter under this path so other modules can open it by route. The activity is
 * also its own MVP view (createView returns this) and the JsCallBack handed to the JS bridge.
 */
@Route(path = "/mytabmodule/app/HelpAndFeedbackActivity")
public class HelpAndFeedbackActivity extends MyBaseActivity<IBaseView, HelpAndFeedbackPresenter> implements SnSmarthomeWebviewJsbridge.JsCallBack {
    private TextView mRightText, mCheckErrorTextView, mContactUsTextView;
    private LoadView mLoadView;
    private WebView mWebView;
    private RelativeLayout mWebViewRootView;
    private XTabLayout mTab;
    /**
     * Backs the tabs; after onCreate, index 0 is always the placeholder label with an empty id.
     */
    private List<QuestionLabelBean> mLabelList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.mytabmodule_activity_help_feedback);
        setSubPageTitle("帮助与反馈");
        setSwipeBackEnable(false);
        hideBottomLine(false);

        // A fresh instance starts with mLabelList null, so this creates it. The placeholder is
        // added before the tabs are drawn, so the tab row has one entry even before the network
        // answer.
        if (ListUtils.isEmpty(mLabelList)) {
            mLabelList = new ArrayList<>();
        }
        mLabelList.add(new QuestionLabelBean("","全部"));
        // initView must run before showTabLayout and clickEvent, which use mTab and the text views
        // it looks up.
        initView();
        showTabLayout(mLabelList);
        initData();
        clickEvent();
    }

    private void initData() {
        showLoading();
        // Shows the loading state and asks the presenter for labels. The reply arrives later in
        // showView as event 6 (labels) or event 0 (no data). reRequest calls this again.
        basePresenter.getQuestionLabel(1);
    }

    private void initView() {
        mRightText = findViewById(R.id.btn_right_tv);
        setRightText();
        mCheckErrorTextView = findViewById(R.id.check_error_tv);
        mLoadView = new LoadView(mContext, R.id.root, true);
        mContactUsTextView = findViewById(R.id.contact_us_tv);
        mTab = findViewById(R.id.help_feedback_tab);
        mWebViewRootView = findViewById(R.id.web_view_root);
        // The WebView is built in code with the application context and added to fill
        // web_view_root. It stays hidden until event 6 delivers labels.
        mWebView = WebViewUtil.getInstance().initWebView(new WebView(getApplicationContext()));
        mWebViewRootView.addView(mWebView, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        WebViewUtil.getInstance().initWebSettings(this, mWebView);
        // The bridge is given this activity as its JsCallBack.
        new SnSmarthomeWebviewJsbridge().init(this, mWebView, this);
        mWebView.setVisibility(View.GONE);
        // This no-data view is shown by event 0 and hidden again by event 6.
        initNoDataView(mWebViewRootView, R.drawable.icon_common_no_data, "无数据", "重新获取");
    }

    private void setRightText() {
        // Guarded because findViewById returns null when the layout has no view with that id.
        if (mRightText != null) {
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText("反馈记录");
            mRightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mRightText.setTextColor(Color.parseColor("#4678FF"));
        }
    }

    private void clickEvent() {
        displayBackBtn(this);
        mCheckErrorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a behaviour-report element and then hands the self-check to the
                // presenter. The presenter's results come back through showView.
                StaticUtils.setElementNo("015001022");
                basePresenter.gotoCheckError();
            }
        });

        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePresenter.gotoFeedbackRecordActivity();
            }
        });

        mContactUsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                basePresenter.showContactUsView();
            }
        });
    }

    @Override
    public void showView(int event, Object obj) {
        // All handling is posted to the UI thread, so the presenter may call this from any thread.
        // Codes 1 and 2 show and hide the self-check overlay, 3 shows a result text, 4 asks to
        // confirm a check, 5 opens the contact dialog, 6 delivers labels and 0 means no data. Any
        // other code is ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case 1:
                        showLoadingView();
                        break;
                    case 2:
                        hideLoadingView();
                        break;
                    case 3:
                        // A null payload just ends run() and shows nothing; for codes 3 and 4 the
                        // payload must be a String.
                        if (obj == null) {
                            return;
                        }
                        String result = (String) obj;
                        showCheckResult(result);
                        break;
                    case 4:
                        if (obj == null) {
                            return;
                        }
                        String address = (String) obj;
                        showCheckDialog(address);
                        break;
                    case 5:
                        showContactUsDialog();
                        break;
                    case 6:
                        if (obj == null) {
                            return;
                        }
                        // Labels arrived: the loading, no-network and no-data states are cleared,
                        // and the tabs and WebView are shown.
                        hideLoading();
                        hideNoNetView();
                        hideNoDataView();
                        mTab.setVisibility(View.VISIBLE);
                        mWebView.setVisibility(View.VISIBLE);
                        // The payload must be a List of QuestionLabelBean.
                        List<QuestionLabelBean> list = (List<QuestionLabelBean>) obj;
                        // The list is rebuilt rather than appended to, so a repeat delivery after
                        // reRequest does not duplicate tabs. The placeholder goes back in first so
                        // it stays at index 0. Three labels from the presenter give four tabs.
                        mLabelList.clear();
                        mLabelList.add(new QuestionLabelBean("","全部"));
                        mLabelList.addAll(list);
                        showTabLayout(mLabelList);
                        break;
                    case 0:
                        // No data: the spinner is replaced by the no-data view, and the WebView
                        // keeps whatever visibility it had.
                        hideLoading();
                        showNoDataView();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showLoadingView() {
        mLoadView.displayLoadView("正在故障自检");
    }

    private void hideLoadingView() {
        mLoadView.hideLoadView();
    }

    private void showCheckDialog(String address) {
        // A null address becomes a non-null string through getNotNullStr before it is shown. The
        // first callback only records a report element. The second callback starts the check
        // through the presenter and records a different element.
        CommonDialog.showDialog(getActivity(), StringUtil.getNotNullStr(address), "", "", "取消", "继续",
                new DialogInterface() {
                    public void invoke(Object... params) {
                        StaticUtils.setElementNo("015001024");
                    }
                }, new DialogInterface() {
                    public void invoke(Object... params) {
                        basePresenter.startCheck();
                        StaticUtils.setElementNo("015001023");
                    }
                });
    }

    private void showCheckResult(String type) {
        // Skipped while the activity is finishing, so no dialog is raised on a closing screen.
        if (isFinishing()) {
            return;
        }
        CommonDialog.showDialog(getActivity(), StringUtil.getNotNullStr(type), "", "", "知道了",
                new DialogInterface() {
                    public void invoke(Object... params) {

                    }
                });
    }

    private void showContactUsDialog() {
        // The dial callback needs the activity for resources and startActivity.
        if (getActivity() == null) {
            return;
        }
        CommonDialog.showDialog(getActivity(), "售后热线", "请拨打: 400-000-0000", "", "稍后再说", "拨打",
                new DialogInterface() {
                    public void invoke(Object... params) {

                    }
                }, new DialogInterface() {
                    public void invoke(Object... params) {
                        Intent intent;
                        // The dialed number comes from the customer_service_phone string resource,
                        // not from the dialog text. ACTION_DIAL only opens the dialer with the
                        // number filled in; it does not place the call.
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                                "tel:" + getActivity().getResources().getString(R.string.customer_service_phone)));
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its container before stopLoading and destroy. The fields
        // are then nulled, which is why onTabSelected checks mWebView for null.
        mWebViewRootView.removeAllViews();
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        mWebViewRootView = null;
    }

    private void showTabLayout(List<QuestionLabelBean> labelList) {
        // Returns early if mTab has not been looked up. This method is called from onCreate with
        // only the placeholder and again from event 6 with the full list. Each label's name and id
        // pass through getNotNullStr before going to the tab, so null fields arrive as strings.
        if (mTab == null) {
            return;
        }
        mTab.U();
        for (int i = 0; i < ListUtils.getSize(labelList); i++) {
            QuestionLabelBean bean = labelList.get(i);
            XTabLayout.Tab tab = mTab.S();
            tab.u(StringUtil.getNotNullStr(bean.getLabelName()));
            tab.t(StringUtil.getNotNullStr(bean.getLabelId()));
            mTab.E(tab);
        }
        // The listener is installed again on every call, after the tabs are built.
        mTab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The WebView may already have been destroyed and nulled in onDestroy.
                if (mWebView == null){
                    return;
                }
                // The value read back from the tab is cast to a String label id.
                String labelId = (String) tab.k();
                // non-production builds load the pre-release page
                String pre;
                if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRD) {
                    pre = "";
                } else {
                    pre = "?env=pre";
                }
                // A blank id (the placeholder) loads the root hash route. Any other id is appended
                // as a path segment, so id "12" in a non-production build ends in
                // "#/smarthome/12?env=pre".
                if (StringUtil.isNotBlank(labelId)){
                    mWebView.loadUrl("https://feedback.example/shopen-web/smarthome/000151910415/0/index.html#/smarthome/"+labelId+pre);
                } else {
                    mWebView.loadUrl("https://feedback.example/shopen-web/smarthome/000151910415/0/index.html#/smarthome"+pre);
                }
            }

            // Only selection loads a page; leaving a tab or reselecting it does nothing.
            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        XTabLayout.Tab tab = mTab.R(0);
        // If the lookup returns null, this fails at once with a NullPointerException. Both callers
        // keep the placeholder at index 0.
        Objects.requireNonNull(tab);
        tab.o();
    }

    /**
     * The base class pairs this presenter with the view from createView, which is this activity.
     */
    @Override
    public HelpAndFeedbackPresenter createPresenter() {
        return new HelpAndFeedbackPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    /**
     * These navigation setters are no-ops, so calls to set the left, title or right content change
     * nothing on this screen.
     */
    @Override
    public void setNavLeft(boolean isNeedSetLeftImgRes, boolean isNeedSetCommentTag) {

    }

    @Override
    public void reRequest() {
        // After the base handling, the label request is repeated; event 6 then rebuilds the list
        // from scratch.
        super.reRequest();
        initData();
    }

    @Override
    public void setNavTitle(String title) {

    }

    @Override
    public void setNavRight(String content, String i) {

    }
}
