/*
 * Shows a device's settings page, with its delivery address, a payment contract and two payment
 * switches, and lets the user change them. Presenter results come back through showView as integer
 * codes, and each code updates the views and the shared state fields. The payment switches are
 * toggled optimistically and saved to the server, with saved copies used to roll back a failed
 * save. The isGotoSign and isNeedRequestStatus flags link the signing click, the asynchronous
 * fetch of the signing URL and the status query made when the page is shown again. Data is loaded
 * in onCreate and again in every onResume.
 */
package com.mivaro.smarthome.sntvmodule.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.behavior.UserActiveReport;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.SnTVModuleManager;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.manager.DeviceInfoManager;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVAddressBean;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVPayBean;
import com.mivaro.smarthome.sntvmodule.model.event.UpdateAddressEvent;
import com.mivaro.smarthome.sntvmodule.presenter.SnTVSettingPresenter;
import com.mivaro.smarthome.sntvmodule.view.activity.device.SnTVDeviceMainActivity;
import com.mivaro.smarthome.sntvmodule.view.activity.userexperience.SnTVUserExperienceMainActivity;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SN_TV设置首页
 */
@Route(path = "/sntvmodule/view/activity/gotoSnTVSettingActivity")
public class SnTVSettingActivity extends SnTVBaseActivity<IBaseView, SnTVSettingPresenter>
        implements View.OnClickListener {


    /**
     * 签约状态 0:已签约;1:未签约
     */
    private int mSignStatus = 1;
    /**
     * 立即购买开关状态 0:未开启；1：已开启
     */
    private int mFastBuyStatus;
    /**
     * 支付限额开关状态 0:未开启；1：已开启
     */
    private int mPayLimitStatus;
    /**
     * 服务端已保存的开关状态，设置失败时恢复
     */
    private int mSavedFastBuyStatus;
    /**
     * Paired with mSavedFastBuyStatus as the last server-confirmed baseline: set by updateView and
     * code 5, read back by code 6.
     */
    private int mSavedPayLimitStatus;

    /**
     * Bound in initView, which must run before any showView code that touches these views.
     */
    private TextView tvPayStatus;
    private ImageView imageFastBuy;
    private TextView tvPayLimitNum;
    private ImageView imagePayLimit;
    private TextView tvFastBuy;
    private TextView tvPayLimit;
    /**
     * Public view fields bound by ids of the same names; setListener uses them, so it must follow
     * initView.
     */
    public RelativeLayout sn_tv_smart_device_rl;
    public RelativeLayout sn_tv_address_rl;
    public LinearLayout view_pay_info;
    public RelativeLayout sn_tv_user_experience_rl;
    public TextView address_detail_tv;
    public TextView address_user_info_tv;
    public TextView no_address_tips_tv;


    /**
     * 签约html
     */
    private String mSignContractUrl;

    /**
     * 是否点击了签约
     */
    private boolean isGotoSign;

    /**
     * 是否需要重新请求签约状态
     */
    private boolean isNeedRequestStatus;

    /**
     * 地址设置状态（Address_Setting=1为设置了动作，需上报）
     */
    public int Address_Setting = 0;
    /**
     * 支付设置状态（Pay_setting=1为设置了动作，需上报）
     */
    public int Pay_setting = 0;

    /**
     * Single entry point for presenter results: codes 1–2 are address results, 3–6 payment info
     * and switches, 7–12 contract signing. Address_Setting and Pay_setting record the latest
     * outcome for the activity report in onCreate and onResume.
     */
    @Override
    public void showView(int viewCode, Object object) {
        // Posting to the UI thread lets results be reported from any thread, since every branch
        // touches views or view-related state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closed first for every code, so the loading dialog opened by a signing click
                // goes away whatever result arrives.
                hideProgressDialog();
                switch (viewCode) {
                    case 1://未选择地址
                        Address_Setting = 0;
                        showNoSelectAddressView();
                        break;
                    case 2://已选择地址
                        Address_Setting = 1;
                        showSelectAddressView(object);
                        break;
                    case 3://请求成功
                        updateView(object);
                        Pay_setting = 1;
                        break;
                    case 4://请求失败
                        TipToast.tip(object + "");
                        Pay_setting = 0;
                        break;
                    case 5://开关设置成功
                        Pay_setting = 1;
                        // A successful save makes the optimistically toggled values the new
                        // baseline for later rollbacks.
                        mSavedFastBuyStatus = mFastBuyStatus;
                        mSavedPayLimitStatus = mPayLimitStatus;
                        break;
                    case 6://开关设置失败
                        Pay_setting = 0;
                        // A failed save restores both switches and redraws them: fast-buy tapped
                        // from 0 to 1 and rejected goes back to 0 with the closed icon.
                        mFastBuyStatus = mSavedFastBuyStatus;
                        mPayLimitStatus = mSavedPayLimitStatus;
                        imageFastBuy.setImageResource(mFastBuyStatus == 0 ? R.drawable.tabmodule_switch_close : R.drawable.tabmodule_switch_open);
                        imagePayLimit.setImageResource(mPayLimitStatus == 0 ? R.drawable.tabmodule_switch_close : R.drawable.tabmodule_switch_open);
                        TipToast.tip("设置失败");
                        break;
                    case 7://获取签约地址成功
                        // The URL is cached even when no click is waiting, because
                        // updateContractStatus requests it for unsigned users; a later tap then
                        // opens it without a fetch.
                        mSignContractUrl = (String) object;
                        if (isGotoSign) {
                            isGotoSign = false;
                            // Makes onStart query the signing status when the user returns from
                            // the web page.
                            isNeedRequestStatus = true;
                            ModuleManager.goToWebviewCommonActivity(mContext, mSignContractUrl, false);
                            Pay_setting = 1;
                        }
                        break;
                    case 8://获取签约地址失败
                        // Without a pending click, a failed URL fetch stays silent.
                        if (isGotoSign) {
                            isGotoSign = false;
                            TipToast.tip("获取签约地址失败，请检查网络。。");
                            Pay_setting = 0;
                        }
                        break;
                    case 9://解约成功，重新查询签约状态
                        // After a cancellation the status is queried again instead of assuming
                        // "unsigned".
                        getPresenter().querySignContractStatus();
                        Pay_setting = 0;
                        break;
                    case 10://解约失败
                        if (object instanceof String) {
                            TipToast.tip(object + "");
                        }
                        break;
                    case 11://已签约
                        // Marks the contract signed and refreshes the section, which enables the
                        // switches with their current values.
                        mSignStatus = 0;
                        Pay_setting = 1;
                        updateContractStatus();
                        break;
                    case 12://停止查询签约状态，重新获取支付信息
                        // Ends the status polling in onStart, then reloads payment info, whose
                        // result comes back as code 3 or 4.
                        isNeedRequestStatus = false;
                        getPresenter().requestPayInfo();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public SnTVSettingPresenter createPresenter() {
        return new SnTVSettingPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_sn_tv_setting;
    }

    /**
     * Reads the deviceId extra on every call and stores it in the shared DeviceInfoManager, which
     * the address click later reads. Results arrive as codes 1/2 and 3/4.
     */
    private void getData() {
        String strDeviceId = getIntent().getStringExtra("deviceId");
        DeviceInfoManager.getInstance().setDeviceId(strDeviceId);
        getPresenter().getAddress();
        getPresenter().requestPayInfo();

    }

    /**
     * Runs on the main thread and reloads only the address, not the payment info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEvent(UpdateAddressEvent event) {
        getPresenter().getAddress();
    }

    /**
     * Must run before setListener and getData; also sets the back button and the title.
     */
    private void initView() {
        tvPayStatus = (TextView) findViewById(R.id.tv_pay_status);
        imageFastBuy = (ImageView) findViewById(R.id.image_fast_buy);
        tvPayLimitNum = (TextView) findViewById(R.id.tv_pay_limit_num);
        imagePayLimit = (ImageView) findViewById(R.id.image_pay_limit);
        tvFastBuy = (TextView) findViewById(R.id.tv_fast_buy);
        tvPayLimit = (TextView) findViewById(R.id.tv_pay_limit);
        sn_tv_smart_device_rl = findViewById(R.id.sn_tv_smart_device_rl);
        sn_tv_address_rl = findViewById(R.id.sn_tv_address_rl);
        view_pay_info = findViewById(R.id.view_pay_info);
        sn_tv_user_experience_rl = findViewById(R.id.sn_tv_user_experience_rl);
        address_detail_tv = findViewById(R.id.address_detail_tv);
        address_user_info_tv = findViewById(R.id.address_user_info_tv);
        no_address_tips_tv = findViewById(R.id.no_address_tips_tv);
        initTitle();
    }

    public void initTitle() {
        displayBackBtn(this);
        setSubPageTitle(R.string.sntvmodule_setting_manage);
    }

    /**
     * Sends every click to onClick, which dispatches by view id.
     */
    private void setListener() {
        findViewById(R.id.view_pay_info).setOnClickListener(this);
        findViewById(R.id.view_fast_buy).setOnClickListener(this);
        findViewById(R.id.view_pay_limit).setOnClickListener(this);
        sn_tv_smart_device_rl.setOnClickListener(this);
        sn_tv_address_rl.setOnClickListener(this);
        view_pay_info.setOnClickListener(this);
        sn_tv_user_experience_rl.setOnClickListener(this);
    }

    /**
     * Hides the contact line, shows the default address text and reveals the "no address" tip.
     */
    private void showNoSelectAddressView() {
        address_user_info_tv.setVisibility(View.GONE);
        address_detail_tv.setText(R.string.sntvmodule_address_detail);
        no_address_tips_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the contact line as name, optional gender in full-width brackets, a space, then
     * phone: name "A", gender "M", phone "123" gives "A（M） 123". A response that is not an address
     * bean still hides the tip but keeps the old text.
     */
    private void showSelectAddressView(Object response) {
        if (response instanceof SnTVAddressBean) {
            SnTVAddressBean snTVAddressBean = (SnTVAddressBean) response;
            address_detail_tv.setText(StringUtil.getNotNullStr(snTVAddressBean.getAddress()));
            address_user_info_tv.setVisibility(View.VISIBLE);
            String tempContent = StringUtil.getNotNullStr(snTVAddressBean.getContactName());
            if (!StringUtil.isBlank(snTVAddressBean.getGenderStr())) {
                tempContent = tempContent + "（" + snTVAddressBean.getGenderStr() + "）";
            }
            tempContent = tempContent + " " + StringUtil.getNotNullStr(snTVAddressBean.getContactPhone());
            address_user_info_tv.setText(tempContent);
        }
        no_address_tips_tv.setVisibility(View.GONE);
    }

    /**
     * The navigation rows and the payment row ignore rapid repeat taps; the two switches do
     * nothing unless mSignStatus is 0 (signed).
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sn_tv_smart_device_rl) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            gotoActivity(SnTVDeviceMainActivity.class, null);
        } else if (view.getId() == R.id.sn_tv_address_rl) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            SnTVModuleManager.gotoSnTVAddressMainActivity(DeviceInfoManager.getInstance().getDeviceId());
        } else if (view.getId() == R.id.sn_tv_user_experience_rl) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            gotoActivity(SnTVUserExperienceMainActivity.class, null);
        } else if (view.getId() == R.id.view_pay_info) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Signed: the confirm button cancels the contract, and the result comes back as code 9
            // or 10; the cancel button does nothing.
            if (mSignStatus == 0) {
                //已签约，解约操作
                displayAlertDialog("已经签约苏宁金融，确定解约？", "确定", "取消", new View.OnClickListener() {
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
                //未签约或解约

                StaticUtils.setElementNo("109003001");
                // Unsigned: a cached URL opens at once; otherwise a loading dialog is shown and
                // isGotoSign is set, so code 7 opens the page or code 8 reports the failure.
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
            //  立即购买开关
            if (mSignStatus != 0) {
                return;
            }
            // Flips 0↔1, redraws the icon and sends both switch values; code 6 undoes the flip if
            // the save fails.
            mFastBuyStatus = mFastBuyStatus == 0 ? 1 : 0;
            imageFastBuy.setImageResource(mFastBuyStatus == 0 ? R.drawable.tabmodule_switch_close : R.drawable.tabmodule_switch_open);
            getPresenter().setPayInfo(mFastBuyStatus, mPayLimitStatus);
        } else if (view.getId() == R.id.view_pay_limit) {
            // 支付限额开关
            if (mSignStatus != 0) {
                return;
            }
            // Same optimistic flip as fast-buy; the element number is recorded only when the limit
            // is turned on.
            mPayLimitStatus = mPayLimitStatus == 0 ? 1 : 0;
            imagePayLimit.setImageResource(mPayLimitStatus == 0 ? R.drawable.tabmodule_switch_close : R.drawable.tabmodule_switch_open);
            if(mPayLimitStatus==1){
                StaticUtils.setElementNo("109003002");
            }
            getPresenter().setPayInfo(mFastBuyStatus, mPayLimitStatus);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, as the call order here sets it.
        setStatusBar(R.color.white);
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        getData();
        // Reads the flags as they stand right after the requests are issued; they change only
        // inside showView.
        if (Address_Setting == 1 && Pay_setting == 1) {
            UserActiveReport.userActiveReport("shoppingAddress");
        }
    }

    @Override
    public void onResume() {
        // Reloads the address and payment info each time the page returns to the foreground, e.g.
        // after the address or device pages.
        super.onResume();
        getData();
        if (Address_Setting == 1 && Pay_setting == 1) {
            UserActiveReport.userActiveReport("shoppingAddress");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set after opening the signing page and cleared by code 12, so the status is re-queried
        // on each return until the presenter stops it.
        if (isNeedRequestStatus) {
            getPresenter().querySignContractStatus();
        }
    }

    /**
     * 根据返回的支付信息更新界面
     */
    private void updateView(Object o) {
        // Copies the contract status and both switches, and resets the rollback baseline to these
        // server values; a non-bean object only refreshes the contract section.
        if (o instanceof SnTVPayBean) {
            SnTVPayBean snTVPayBean = (SnTVPayBean) o;
            mSignStatus = snTVPayBean.getContractStatus();
            mFastBuyStatus = snTVPayBean.getQuickBuyLimitSwitch();
            mPayLimitStatus = snTVPayBean.getOrderAmountLimitSwitch();
            mSavedFastBuyStatus = mFastBuyStatus;
            mSavedPayLimitStatus = mPayLimitStatus;
            String orderAmountLimit = snTVPayBean.getOrderAmountLimit();
            // A blank amount keeps the previous limit text; "500" shows the tip string followed by
            // "500元".
            if (!StringUtil.isBlank(orderAmountLimit)) {
                String text = getString(R.string.sntvmodule_pay_limit_tip) + orderAmountLimit + "元";
                tvPayLimitNum.setText(text);
            }
        }
        updateContractStatus();
    }

    /**
     * 更新签约状态
     */
    private void updateContractStatus() {
        // Status 0 means signed and 1 means unsigned, so the default of 1 keeps the switches gray
        // and inert until payment info arrives.
        if (mSignStatus == 0) {
            /**
             * 支付与免密支付
             * 已设置 选项全部是可点击的
             */
            tvPayStatus.setText(R.string.sntvmodule_pay_already_set_tip);
            tvPayStatus.setTextColor(getResources().getColor(R.color.color_4678FF));
            // Icons show the stored values only while signed; the unsigned branch forces both
            // icons closed without changing the values.
            imageFastBuy.setImageResource(mFastBuyStatus == 0 ? R.drawable.tabmodule_switch_close : R.drawable.tabmodule_switch_open);
            imagePayLimit.setImageResource(mPayLimitStatus == 0 ? R.drawable.tabmodule_switch_close : R.drawable.tabmodule_switch_open);
            tvFastBuy.setTextColor(getResources().getColor(R.color.color_333333));
            tvPayLimit.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            /**
             * 未签约与解约
             */
            getPresenter().signContract();
            //已解约，选项变灰
            tvPayStatus.setText(R.string.sntvmodule_pay_no_set_tip);
            // Gray text marks both switches as unavailable, matching the early return in onClick.
            tvPayStatus.setTextColor(getResources().getColor(R.color.color_999999));
            imageFastBuy.setImageResource(R.drawable.tabmodule_switch_close);
            imagePayLimit.setImageResource(R.drawable.tabmodule_switch_close);
            tvFastBuy.setTextColor(getResources().getColor(R.color.color_999999));
            tvPayLimit.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }



}
