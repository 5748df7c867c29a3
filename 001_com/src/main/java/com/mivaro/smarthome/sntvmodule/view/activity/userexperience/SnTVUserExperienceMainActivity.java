/*
 * Shows a user-experience improvement plan page in a WebView and lets the user opt in or out
 * through a checkbox row. onCreate first reads the entry type from the intent extras, then binds
 * the views, attaches the click listener and loads the page. The entry type decides two things:
 * whether the current plan status is requested from the presenter, and whether the checkbox row
 * appears once the page finishes loading. The presenter answers through showView, which either
 * sets the checkbox from a Boolean or shows a toast.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.userexperience;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.presenter.adddevice.SnTVWelcomePresenter;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.utils.TipToast;

public  class SnTVUserExperienceMainActivity extends SnTVBaseActivity<IBaseView, SnTVWelcomePresenter> implements View.OnClickListener {
    /**
     * 传参标志位
     */
    private int mIntoType;
    /**
     * Mirrors the plan status. It is set from presenter results and flipped locally on each tap of
     * the surrounding row.
     */
    private CheckBox mCbExperiencePlan;
    @Override
    public SnTVWelcomePresenter createPresenter() {
        return new SnTVWelcomePresenter();
    }

    @Override
    public IBaseView createView() {
        return SnTVUserExperienceMainActivity.this;
    }
    private WebView sn_tv_user_experience_web;
    private View viewUeCheckbox;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBar(R.color.white);
        super.onCreate(savedInstanceState);
        // handlerIntent must run before getData, because getData and the page-finished callback
        // both branch on mIntoType. initView must also come before getData so the WebView field is
        // bound when it is used.
        handlerIntent();
        initView();
        setListener();
        getData();
    }
    /**
     * 获取数据
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void getData(){
        // The fixed page address goes through the caller singleton's route method, and the string
        // it returns is what the WebView loads.
        String url = com.mivaro.mobile.ebuy.snsdk.net.SuningCaller.getInstance().route("https://portal.example/user_experience.html");
        sn_tv_user_experience_web.loadUrl(url);
        // The clients are attached after loadUrl within the same main-thread call. The page
        // callbacks are delivered later, so onPageStarted and onPageFinished still reach these
        // clients.
        sn_tv_user_experience_web.setWebViewClient(webViewClient);
        sn_tv_user_experience_web.setWebChromeClient(mWebChromeClient);
        sn_tv_user_experience_web.getSettings().setAllowFileAccess(false);
        sn_tv_user_experience_web.getSettings().setJavaScriptEnabled(true);
        sn_tv_user_experience_web.getSettings().setBlockNetworkImage(false);
        sn_tv_user_experience_web.removeJavascriptInterface("searchBoxJavaBridge_");
        sn_tv_user_experience_web.removeJavascriptInterface("accessibility");
        sn_tv_user_experience_web.removeJavascriptInterface("accessibilityTraversal");
        // For entry type 2730 no status request is made and the checkbox row is hidden after
        // loading, so the checkbox keeps its default state.
        if (mIntoType != 2730){
            //请求网络获取体验计划状态
            getPresenter().requestExperiencePlanStatues();
        }
    }
    private void initView(){
        initTitle();
        sn_tv_user_experience_web = (WebView) findViewById(R.id.sn_tv_user_experience_web);
        viewUeCheckbox = findViewById(R.id.view_ue_checkbox);
        mCbExperiencePlan = findViewById(R.id.checkbox);
    }
    private void setListener(){
        findViewById(R.id.view_experience_plan).setOnClickListener(this);
    }
    private void handlerIntent(){
        Intent rawIntent = getIntent();
        if (null != rawIntent){
            Bundle bundle = rawIntent.getExtras();
            if (null != bundle){
                // getInt returns 0 when the key is absent, and 0 takes the same path as every
                // value other than 2730.
                mIntoType = bundle.getInt("BUNDLE_UE_TYPE_KEY");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_sn_tv_userexperience_main;
    }
    public void initTitle(){
        displayBackBtn(this);
        setSubPageTitle("");
    }
    private WebChromeClient mWebChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        // Uses the page's own title as the sub-page header. When the page reports an empty or null
        // title, a fixed Chinese title is used instead.
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(title)){
                title = "用户体验改进计划";
            }
            setSubPageTitle(title);
        }
    };
    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            // Every page start shows the loading dialog and every finish hides it. The checkbox
            // row's visibility is reapplied on each finished load.
            hideProgressDialog();
            if (mIntoType == 2730){
                viewUeCheckbox.setVisibility(View.GONE);
            }else{
                viewUeCheckbox.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            displayProgressDialog(R.string.loading_data);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_experience_plan) {
            // The checkbox is toggled locally first, and the new value is then sent to the
            // presenter. The result handling in showView never reverts it; codes 1002 and 2002
            // only show a toast.
            mCbExperiencePlan.setChecked(!mCbExperiencePlan.isChecked());
            getPresenter().sendExperiencePlanStatues(mCbExperiencePlan.isChecked());
        }
    }

    @Override
    public void showView(int type, Object desc) {
        switch (type){
            case 1001:{
                // Type 1001 must carry a Boolean. Any other type throws ClassCastException, and
                // null throws when unboxed.
                mCbExperiencePlan.setChecked((Boolean) desc);
                break;
            }
            case 1002:
            case 2002:{
                // Concatenating with an empty string turns any object, including null, into text
                // for the toast.
                TipToast.tip(desc+"");
                break;
            }
            default:{
                break;
            }
        }
    }
}
