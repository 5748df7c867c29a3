/*
 * Welcome step of the add flow, backed by SnTVWelcomePresenter. On creation it asks the presenter
 * for the experience-plan status. Results come back through showView: code 1001 carries a boolean
 * that sets the checkbox, and codes 1002 and 2002 carry a message shown as a toast. Tapping the
 * plan row toggles the checkbox, the plan text opens SnTVUserExperienceMainActivity, and the scan
 * button opens the scanner. The page closes when a FinishActivityEvent arrives.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.adddevice;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.event.FinishActivityEvent;
import com.mivaro.smarthome.sntvmodule.presenter.adddevice.SnTVWelcomePresenter;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.activity.userexperience.SnTVUserExperienceMainActivity;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.TipToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小Biu智慧屏-添加页
 */
@Route(path = "/sntvmodule/adddevice/SnTVWelcomeActivity")
public class SnTVWelcomeActivity extends SnTVBaseActivity<IBaseView, SnTVWelcomePresenter> implements View.OnClickListener {
    /**
     * Mirrors the plan status: set from presenter code 1001 and flipped by taps on the plan row.
     */
    private CheckBox mCbExperiencePlan;
    // 体验计划 状态
    private boolean isCheck;

    @Override
    public int getLayoutId() {
        // This class never calls setContentView; the layout is supplied only through this method.
        return R.layout.sntvmodule_activity_sn_tv_welcome;
    }

    @Override
    public SnTVWelcomePresenter createPresenter() {
        return new SnTVWelcomePresenter();
    }

    @Override
    public IBaseView createView() {
        // Returning the activity itself as the view is what routes presenter results into
        // showView.
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        initView();
        initListener();
    }

    @Override
    public void showView(int what, Object object) {
        // Results that arrive while the page is finishing are dropped, so views of a closing page
        // are not touched.
        if (isFinishing()) {
            return;
        }

        switch (what) {
            case 1001:
                //获取体验计划 状态
                isCheck = (boolean) object;
                mCbExperiencePlan.setChecked(isCheck);
                break;
            case 1002:
            case 2002:
                //提示信息
                TipToast.tip("" + object);
                break;
            default:
                break;
        }
    }

    private void initView() {
        displayBackBtn(SnTVWelcomeActivity.this);
        setSubPageTitle(R.string.sntvmodule_biu_tv);
        mCbExperiencePlan = findViewById(R.id.checkbox_experience_plan);
        // Requested after mCbExperiencePlan is assigned, so a 1001 result always finds the
        // checkbox.
        getPresenter().requestExperiencePlanStatues();
    }

    private void initListener() {
        findViewById(R.id.view_experience_plan).setOnClickListener(this);
        findViewById(R.id.tv_experience_plan).setOnClickListener(this);
        findViewById(R.id.btn_scan).setOnClickListener(this);
    }

    /**
     * 收到结束事件时关闭页面
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerFinishMsg(FinishActivityEvent msg) {
        boolean isClick = mCbExperiencePlan.isChecked();
        finish();
    }

    @Override
    public void onClick(View view) {
        //加个防重复点击
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The row toggle changes only the checkbox; neither isCheck nor the presenter is updated
        // here.
        if (view.getId() == R.id.view_experience_plan) {
            //体验计划点击
            if (mCbExperiencePlan.isChecked()) {
                mCbExperiencePlan.setChecked(false);
            } else {
                mCbExperiencePlan.setChecked(true);
            }
        } else if (view.getId() == R.id.tv_experience_plan) {
            //体验计划
            Bundle bundle = new Bundle();
            // Passes a fixed type value under BUNDLE_UE_TYPE_KEY to the user-experience page.
            bundle.putInt("BUNDLE_UE_TYPE_KEY", 2730);
            gotoActivity(SnTVUserExperienceMainActivity.class, bundle);
        } else if (view.getId() == R.id.btn_scan) {
            // Unlike the scan button in SnTVAddActivity, this path opens the scanner directly,
            // with no camera-permission check and no stored flag.
            ModuleManager.gotoScanActivity("请扫描小Biu智慧屏上的二维码");
        }
    }
}
