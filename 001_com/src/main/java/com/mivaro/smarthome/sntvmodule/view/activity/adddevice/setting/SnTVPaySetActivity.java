/*
 * Manages the TV device's payment contract and its two payment switches, quick buy and order
 * amount limit. onCreate requests the pay info, and showView type 3 loads the contract status and
 * switch values into fields, then redraws through updateContractStatus. While the contract is
 * unsigned, the switches are greyed and locked, and the sign URL is fetched ahead of time. Tapping
 * the pay row opens that URL in a web page; onStart then checks the contract status, and types 11
 * and 12 mark the contract signed or reload the pay info. The finish button either saves the
 * switches or goes straight to the remote control.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.adddevice.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.SnTVModuleManager;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVPayBean;
import com.mivaro.smarthome.sntvmodule.model.event.FinishActivityEvent;
import com.mivaro.smarthome.sntvmodule.presenter.SnTVSettingPresenter;
import com.mivaro.smarthome.sntvmodule.util.DeviceParamUtil;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import org.greenrobot.eventbus.EventBus;

public class SnTVPaySetActivity extends SnTVBaseActivity<IBaseView, SnTVSettingPresenter> implements View.OnClickListener {

    private TextView tvPayStatus;
    private ImageView imageFastBuy;
    private ImageView imagePayLimit;
    private TextView tvPayLimitNum;
    private TextView tvFastBuy;
    private TextView tvPayLimit;
    /**
     * Both switch fields use 0 for off and 1 for on, matching the close and open switch images.
     */
    private int mFastBuyStatus;     //极速购开关
    private int mPayLimitStatus;    //支付限额开关
    /**
     * Only 0 counts as signed anywhere in this class; every other value, including this default of
     * 1, is treated as unsigned.
     */
    private int mSignStatus = 1;    //默认是未设置
    /**
     * Holds the sign URL cached from showView type 7. Once it is set, a pay row tap opens it
     * directly without another request.
     */
    private String mSignContractUrl;
    /**
     * Set whenever the sign web page is opened, so the next onStart queries the contract status.
     * Only showView type 12 clears it.
     */
    private boolean isNeedRequestStatus;
    /**
     * Marks that the user is waiting for the sign URL, so type 7 opens it and type 8 shows a
     * toast. A prefetch from updateContractStatus leaves this false, and the URL is just cached.
     */
    private boolean isGotoSign;

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_sn_tv_pay_set;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_pay_info) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // With a signed contract, the pay row becomes a cancel action behind a confirm dialog.
            // The dialog's second button has an empty listener.
            if (mSignStatus == 0) {
                displayAlertDialog("已经签约苏宁金融，确定解约？", "确定", "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getPresenter().cancelContract();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
            } else {
                StaticUtils.setElementNo("109003001");
                // With a cached URL, the page opens at once; otherwise the URL is requested, and
                // showView type 7 opens it.
                if (!TextUtils.isEmpty(mSignContractUrl)) {
                    isNeedRequestStatus = true;
                    ModuleManager.goToWebviewCommonActivity(mContext, mSignContractUrl, false);
                } else {
                    displayProgressDialog("正在加载");
                    isGotoSign = true;
                    getPresenter().signContract();
                }

            }
        } else if (view.getId() == R.id.view_fast_buy) {
            // The switches toggle only while signed, which matches the greyed images
            // updateContractStatus draws otherwise.
            if (mSignStatus != 0) {
                return;
            }
            // Each tap flips between 0 and 1 and redraws locally; nothing is sent until the finish
            // button calls setPayInfo. For example, 0 becomes 1 and the open image is shown.
            mFastBuyStatus = (mFastBuyStatus == 0) ? 1 : 0;
            imageFastBuy.setImageResource(
                    mFastBuyStatus == 0 ? R.drawable.tabmodule_switch_close : R.drawable.tabmodule_switch_open);
        } else if (view.getId() == R.id.view_pay_limit) {
            if (mSignStatus != 0) {
                return;
            }
            mPayLimitStatus = mPayLimitStatus == 0 ? 1 : 0;
            imagePayLimit.setImageResource(
                    mPayLimitStatus == 0 ? R.drawable.tabmodule_switch_close : R.drawable.tabmodule_switch_open);
        } else if (view.getId() == R.id.btn_finish) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Without a contract, the switches are not saved at all. The page goes to the remote
            // control with the MAC and model ids and posts FinishActivityEvent, so the device and
            // address pages close too.
            if (mSignStatus != 0) {
                // 如果无签约信息,就直接返回遥控器
                SnTVModuleManager.ParamsModel model = new SnTVModuleManager.ParamsModel();
                model.deviceId = DeviceParamUtil.getInstance().getMacId();
                model.pid = DeviceParamUtil.getInstance().getModelId();
                ModuleManager.gotoRemoteControl(model);
                EventBus.getDefault().post(new FinishActivityEvent());
                finish();
            } else {
                if (mPayLimitStatus == 1) {
                    StaticUtils.setElementNo("109003002");
                }
                // Sends the current fields, including any taps since the last load. showView type
                // 5 performs the same exit as the unsigned branch above.
                getPresenter().setPayInfo(mFastBuyStatus, mPayLimitStatus);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        initView();
        initListener();
        // Pay info is loaded only here and on showView type 12; onStart does not reload it by
        // itself.
        getPresenter().requestPayInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is set only after the sign page has been opened, so only a return from it
        // triggers a status query, not every start.
        if (isNeedRequestStatus) {
            getPresenter().querySignContractStatus();
        }
    }

    @Override
    public SnTVSettingPresenter createPresenter() {
        // The presenter receives the MAC id when it is constructed, before any request is made.
        return new SnTVSettingPresenter(DeviceParamUtil.getInstance().getMacId());
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void showView(int showType, Object result) {
        hideProgressDialog();
        switch (showType) {
            case 4:
                TipToast.tip("" + result);
                break;
            case 3:
                updateView(result);
                break;
            case 10:
                if (result instanceof String) {
                    TipToast.tip(result + "");
                }
                break;
            case 5:
                SnTVModuleManager.ParamsModel model = new SnTVModuleManager.ParamsModel();
                model.deviceId = DeviceParamUtil.getInstance().getMacId();
                model.pid = DeviceParamUtil.getInstance().getModelId();
                ModuleManager.gotoRemoteControl(model);
                // Posting the event before finish lets the address and device pages, which
                // subscribe to it, close along with this one.
                EventBus.getDefault().post(new FinishActivityEvent());
                finish();
                break;
            case 7:
                //签约地址请求成功
                mSignContractUrl = (String) result;
                // The URL opens only when the user is waiting for it; a prefetched URL is just
                // cached for the next tap.
                if (isGotoSign) {
                    isGotoSign = false;
                    isNeedRequestStatus = true;
                    ModuleManager.goToWebviewCommonActivity(mContext, mSignContractUrl, false);
                }
                break;
            case 9:
                getPresenter().querySignContractStatus();
                break;
            case 8:
                // A failed fetch is reported only when the user asked for the URL; a failed
                // prefetch stays silent.
                if (isGotoSign) {
                    isGotoSign = false;
                    TipToast.tip("获取签约地址失败，请检查网络。。");
                }
                break;
            case 11:
                // Type 11 marks the contract as signed without reloading the switches, so they are
                // drawn with their last loaded values.
                mSignStatus = 0;
                updateContractStatus();
                break;
            case 12:
                // Clears the flag so later starts stop querying, then reloads the pay info to
                // redraw from the server's values.
                isNeedRequestStatus = false;
                getPresenter().requestPayInfo();
                break;
            default:
                break;
        }
    }

    private void initListener() {
        findViewById(R.id.view_pay_info).setOnClickListener(this);
        findViewById(R.id.view_fast_buy).setOnClickListener(this);
        findViewById(R.id.view_pay_limit).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    private void initView() {
        displayBackBtn(this);
        setSubPageTitle(R.string.sntvmodule_tv_device_set);
        tvPayStatus = findViewById(R.id.tv_pay_status);
        imageFastBuy = findViewById(R.id.image_fast_buy);
        tvPayLimitNum = findViewById(R.id.tv_pay_limit_num);
        imagePayLimit = findViewById(R.id.image_pay_limit);
        tvFastBuy = findViewById(R.id.tv_fast_buy);
        tvPayLimit = findViewById(R.id.tv_pay_limit);
    }

    private void updateContractStatus() {
        if (mSignStatus == 0) {
            tvPayStatus.setText(R.string.sntvmodule_pay_already_set_tip);
            tvPayStatus.setTextColor(getResources().getColor(R.color.color_4678FF));
            imageFastBuy.setImageResource(
                    mFastBuyStatus == 0 ? R.drawable.tabmodule_switch_close : R.drawable.tabmodule_switch_open);
            imagePayLimit.setImageResource(
                    mPayLimitStatus == 0 ? R.drawable.tabmodule_switch_close : R.drawable.tabmodule_switch_open);
            tvFastBuy.setTextColor(getResources().getColor(R.color.color_333333));
            tvPayLimit.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            // Each time an unsigned state is drawn, the sign URL is requested again in the
            // background, and type 7 replaces the cached URL when it answers.
            getPresenter().signContract();
            tvPayStatus.setText(R.string.sntvmodule_pay_no_set_tip);
            tvPayStatus.setTextColor(getResources().getColor(R.color.color_999999));
            // While unsigned, the images are forced to off, but the fields keep their loaded
            // values and are shown again once the contract is signed.
            imageFastBuy.setImageResource(R.drawable.tabmodule_switch_close);
            imagePayLimit.setImageResource(R.drawable.tabmodule_switch_close);
            tvFastBuy.setTextColor(getResources().getColor(R.color.color_999999));
            tvPayLimit.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    private void updateView(Object result) {
        if (result instanceof SnTVPayBean) {
            SnTVPayBean payBean = (SnTVPayBean) result;
            // All three fields are overwritten before the redraw, so switch taps that were not
            // saved are discarded.
            mSignStatus = payBean.getContractStatus();
            mFastBuyStatus = payBean.getQuickBuyLimitSwitch();
            mPayLimitStatus = payBean.getOrderAmountLimitSwitch();
            String limit = payBean.getOrderAmountLimit();
            // A blank limit leaves the previous text in place. A limit of "200" is shown as the
            // tip text followed by "200元".
            if (!StringUtil.isBlank(limit)) {
                limit = getString(R.string.sntvmodule_pay_limit_tip) + limit + "元";
                tvPayLimitNum.setText(limit);
            }
            updateContractStatus();
        }
    }
}
