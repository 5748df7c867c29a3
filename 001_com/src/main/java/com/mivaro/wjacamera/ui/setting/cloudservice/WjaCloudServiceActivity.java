/*
 * Shows a camera's cloud-storage subscriptions, lets the user stop auto-renewal, and loads the
 * purchasable cloud products for it. onCreate builds the views and reads the device identifiers
 * from the launching Intent, then starts two requests that onResume repeats: getOrder fills the
 * alarm and video service rows, and queryProduct refills mList. Each request creates a fresh
 * service object, attaches one of the shared callback fields and shows the progress dialog, which
 * each callback hides when a result arrives. Cancelling renewal goes through a confirmation dialog
 * and cancelAgree, and its success callback reruns both queries so the rows show the new state.
 */
package com.mivaro.wjacamera.ui.setting.cloudservice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.services.bean.cloudservice.DataBeanGetOrderNew;
import com.mivaro.wjacamera.services.bean.cloudservice.DataBeanProjectsNew;
import com.mivaro.wjacamera.services.bean.cloudservice.WjaCloudSubmitOrderRequest;
import com.mivaro.wjacamera.services.setting.cloudservice.WjaCloudCancelServices;
import com.mivaro.wjacamera.services.setting.cloudservice.WjaSettingCloudQueryProductServicesNew;
import com.mivaro.wjacamera.services.setting.cloudservice.WjaSettingCloudQueryTypeServicesNew;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;
import com.mivaro.wjacamera.view.HItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Routed by path so other modules can open this screen without referencing the class; forward() is
 * the direct Intent-based entry point.
 */
@Route(path = "/wjacamera/ui/playback/goToWJACameraWjaCloudServiceActivity")
public class WjaCloudServiceActivity extends RootActivity {
    private static final String TAG = "WjaCloudServiceActivity";

    /**
     * Created in initView but not read in the shown methods; submitOrder takes its request as a
     * parameter instead.
     */
    private WjaCloudSubmitOrderRequest submitOrderRequest;
    /**
     * Selects the product category for queryProduct and the branch in queryProductCallback;
     * initData sets it to 0 and nothing else in this class changes it.
     */
    private int cloudBtn;
    /**
     * Retention period in days passed to the product query; initData sets it to 7.
     */
    private int saveDays;
    private LayoutInflater mLayoutInflater;
    /**
     * Latest order with rights category "0", set by operationCloud and read by the alarm cancel
     * dialog.
     */
    private DataBeanGetOrderNew alarmOrder;

    /**
     * Latest order with rights category "1", set by operationCloud and read by the video cancel
     * dialog.
     */
    private DataBeanGetOrderNew videoOrder;

    /**
     * Both flags are reset to false in initData and not read elsewhere in this class.
     */
    private boolean isAgree;
    private boolean isChoose;
    private RecyclerView serviceItemRv;

    private TextView tv_xy;
    /** 同意协议图片*/
    private ImageView agreeAgreementIv;
    /** 30天图片*/
    private ImageView save30DaysSelectIv;
    /** 30天标题*/
    private TextView save30DaysSelectTv;
    /** 7天图片*/
    private ImageView save7DaysSelectIv;
    /** 7天标题*/
    private TextView save7DaysSelectTv;
    /** 选择按钮*/
    private LinearLayout cloudServiceSelect;

    /** 告警云存服务 */
    private RelativeLayout cloudServiceAlarmRv;
    /** 视频云存服务 */
    private RelativeLayout cloudServiceVideoRv;

    private static final String SN_CLOUD_SAVE_AGREEMENT = "https://smarthome.vendor.example/camera_ua.html";// 云存储服务协议
    /** 用户手册跳转地址*/
    private static final String CLOUD_SAVE_INSTRUCTION = "https://smarthome.vendor.example/camera_intro.html";
    /**
     * Public constant not referenced within this class.
     */
    public static final int PAY_EVENTBUS = 0x100;
    /**
     * App identifier sent with every product query.
     */
    private static final String APP_IT = "aph";

    /**
     * User type sent to both the product query and the cancel request.
     */
    private static final int USER_TYPE = 1;

    private String mDeviceName;
    private String mFamilyId;
    private String mGwId;

    /** 立即续费*/
    private TextView immediateRenewal;

    /**
     * initView must come before the queries because the callbacks look up views; initData must
     * come before them because getOrder and queryProduct send mMacId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_wja);
        initView();
        initData();
        getOrder();
        queryProduct();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Because onResume follows onCreate, a fresh launch sends each query twice; returning from
     * payment or another screen refreshes both lists again.
     */
    @Override
    public void onResume() {
        super.onResume();
        getOrder();
        queryProduct();
    }
    /**
     * Product list from the latest successful product query, cleared and refilled in place so the
     * reference stays the same.
     */
    private List<DataBeanProjectsNew> mList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and overwritten by whichever launch reads its
     * Intent last.
     */
    private static String mModeId;
    private String mMacId;

    /**
     * Handles the subscription query: a failure replaces the page with the no-data view, while a
     * success, even with a null list, goes to showCloudServer.
     */
    private WjaSettingCloudQueryTypeServicesNew.QueryProductCallback getOrderCallback = new WjaSettingCloudQueryTypeServicesNew.QueryProductCallback() {

        @Override
        public void onMainServicesFail() {
            showNoDataView();
            hideProgressDialog();
        }

        @Override
        public void queryProductMainSuccess(List<DataBeanGetOrderNew> mainServices) {
            showCloudServer(mainServices);
            hideProgressDialog();
        }
    };

    /**
     * Any successful cancellation reloads orders and products so the renewal link and tip text
     * reflect the server state.
     */
    private WjaCloudCancelServices.CancelCallback cancelCallback = new WjaCloudCancelServices.CancelCallback() {

        @Override
        public void onMainServicesFail() {
            showNoDataView();
            hideProgressDialog();
        }

        @Override
        public void cancelSuccess() {
            hideProgressDialog();
            getOrder();
            queryProduct();
        }
    };

    /**
     * The failure path shows the same toast whatever cloudBtn is.
     */
    private WjaSettingCloudQueryProductServicesNew.QueryProductCallback queryProductCallback = new WjaSettingCloudQueryProductServicesNew.QueryProductCallback() {

        @Override
        public void onMainServicesFail() {
            hideProgressDialog();
            if(1 == cloudBtn || 2 == cloudBtn){
                WjaToastUtil.showToastShort(R.string.wja_getproduct_fail);
            }else {
                WjaToastUtil.showToastShort(R.string.wja_getproduct_fail);
            }
        }

        // With cloudBtn 0 or 1, a non-null result replaces mList entirely; a null result leaves
        // mList unchanged and shows a category-specific empty toast, and any other cloudBtn value
        // ignores the result.
        @Override
        public void queryProductMainSuccess(List<DataBeanProjectsNew> mainServices) {
            hideProgressDialog();

            if(cloudBtn == 0){
                if(mainServices != null){
                    if(mList != null){
                        mList.clear();
                    }
                    mList.addAll(mainServices);
                }else {
                    WjaToastUtil.showToastShort(R.string.wja_alarm_null);
                }
            }else if(1 == cloudBtn){
                if(mainServices != null){
                    if(mList != null){
                        mList.clear();
                    }
                    mList.addAll(mainServices);
                }else {
                    WjaToastUtil.showToastShort(R.string.wja_video_null);
                }
            }
        }
    };

    /**
     * Extra keys here must match those read in initIntentData; note the family id travels under
     * "fId". A null context makes this a no-op.
     */
    public static void forward(Context context, String deviceMac, String modelId, String deviceName, String familyId, String gwId) {
        if (context != null) {
            Intent intent = new Intent(context, WjaCloudServiceActivity.class);
            intent.putExtra("deviceMac", deviceMac);
            intent.putExtra("modelId", modelId);
            intent.putExtra("deviceName", deviceName);
            intent.putExtra("fId", familyId);
            intent.putExtra("gwId", gwId);
            context.startActivity(intent);
        }
    }

    /**
     * The literal arguments are fixed query parameters; only the device MAC varies per call.
     */
    private void getOrder() {
        showProgressDialog();
        WjaSettingCloudQueryTypeServicesNew wjaSettingCloudQueryTypeServicesNew = new WjaSettingCloudQueryTypeServicesNew();
        wjaSettingCloudQueryTypeServicesNew.addCallBack(getOrderCallback);
        wjaSettingCloudQueryTypeServicesNew.queryProduct("1", mMacId, "", "0", "0", "0");
    }

    /**
     * 查询基础云存服务产品
     */
    private void queryProduct() {
        // Sends the current cloudBtn and saveDays, so with the initial values this asks for
        // category 0 products with 7-day retention.
        showProgressDialog();
        WjaSettingCloudQueryProductServicesNew wjaSettingCloudQueryProductServicesNew = new WjaSettingCloudQueryProductServicesNew();
        wjaSettingCloudQueryProductServicesNew.addCallBack(queryProductCallback);
        wjaSettingCloudQueryProductServicesNew.queryProduct(cloudBtn,saveDays, APP_IT, mMacId, USER_TYPE, "0", "0", "0");
    }

    private void initData() {
        isAgree = false;
        isChoose = false;
        cloudBtn = 0;
        saveDays = 7;
        initIntentData();
    }

    /**
     * A missing extra leaves its field null, and the null MAC is then sent as is by the queries.
     */
    private void initIntentData() {
        Intent it = getIntent();
        if(null != it){
            mMacId = getIntent().getStringExtra("deviceMac");
            Intent intent = getIntent();
            mModeId = intent.getStringExtra("modelId");
            mDeviceName = intent.getStringExtra("deviceName");
            mFamilyId = intent.getStringExtra("fId");
            mGwId = intent.getStringExtra("gwId");
        }
    }

    private HItemDecoration diver;
    /**
     * Sets up the title bar, the purchase-record button and the no-data view shown on a failed
     * order query, then fills the red-highlighted notice.
     */
    private void initView() {
        submitOrderRequest = new WjaCloudSubmitOrderRequest();
        findViewById(R.id.linersplit).setVisibility(View.GONE);
        setSubPageTitle(getString(R.string.wja_cloud_service_title));//设置标题
        displayBackBtn(this);
        setTitleBarColor(android.R.color.transparent);
        initRightBtn(getString(R.string.wja_purchase_record), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WjaPurchaseRecordActivity.forward(WjaCloudServiceActivity.this, mMacId);
            }
        });
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        String text = getString(R.string.network_withoutnet);
        // Registers the no-data view with the network-unavailable text so showNoDataView can
        // display it over rootview.
        initNoDataView(rootview,text, R.drawable.lion_no_data);

        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TextView txt_wja = (TextView) findViewById(R.id.txt_wja);
        SpannableString spanString = new SpannableString("升级维护中，云存储服务暂不支持购买。如有疑问，请拨打客服热线400-000-0000咨询！");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff0000"));
        // Colours characters 0 to 16 red, which is the opening sentence of the notice without its
        // closing full stop; the rest keeps the default colour.
        spanString.setSpan(span, 0, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        txt_wja.setText(spanString);
    }

    /**
     * Highlights one tab: the selected side gets the blue text, its instruction icon and blue
     * underline, while the other side gets grey text and the grey underline.
     */
    private void switchAlarmVideo(boolean isSelectAlarm) {
        TextView alarmServiceButton = (TextView) findViewById(R.id.alarm_service_button);
        ImageView alarmServiceInstruction = (ImageView) findViewById(R.id.alarm_service_instruction);
        View alarmServiceUnderline = findViewById(R.id.alarm_underline);
        View alarmServiceUnderlineGray = findViewById(R.id.alarm_underline_gray);

        TextView videoServiceButton = (TextView) findViewById(R.id.video_service_button);
        ImageView videoServiceInstruction = (ImageView) findViewById(R.id.video_service_instruction);
        View videoServiceUnderline = findViewById(R.id.video_underline);
        View videoServiceUnderlineGray = findViewById(R.id.video_underline_gray);

        if (isSelectAlarm) {
            alarmServiceButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_4678FF));
            alarmServiceInstruction.setVisibility(View.VISIBLE);
            alarmServiceUnderline.setVisibility(View.VISIBLE);
            alarmServiceUnderlineGray.setVisibility(View.GONE);

            videoServiceButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
            videoServiceInstruction.setVisibility(View.GONE);
            videoServiceUnderline.setVisibility(View.GONE);
            videoServiceUnderlineGray.setVisibility(View.VISIBLE);
        } else {
            alarmServiceButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
            alarmServiceInstruction.setVisibility(View.GONE);
            alarmServiceUnderline.setVisibility(View.GONE);
            alarmServiceUnderlineGray.setVisibility(View.VISIBLE);

            videoServiceButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_4678FF));
            videoServiceInstruction.setVisibility(View.VISIBLE);
            videoServiceUnderline.setVisibility(View.VISIBLE);
            videoServiceUnderlineGray.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the current orders, wires the cancel links and writes the tip text for both service
     * rows.
     */
    private void operationCloud(List<DataBeanGetOrderNew> dataList, LinearLayout alarmServiceLl, LinearLayout videoServiceLl) {
        alarmOrder = null;
        videoOrder = null;
        // Orders with any other rights category are ignored; if several share a category, the last
        // one in the list wins.
        for (DataBeanGetOrderNew dataGetOrder : dataList) {
            if (dataGetOrder.getRightsCategory().equals("0")) {
                alarmOrder = dataGetOrder;
            } else if (dataGetOrder.getRightsCategory().equals("1")) {
                videoOrder = dataGetOrder;
            }
        }

        final TextView alarmServiceTipTv = (TextView) alarmServiceLl.findViewById(R.id.xf_alarm_tip);
        final TextView videoServiceTipTv = (TextView) videoServiceLl.findViewById(R.id.xf_video_tip);
        TextView xf_vid = (TextView) videoServiceLl.findViewById(R.id.xf_vid);
        TextView xf_alarm = (TextView) alarmServiceLl.findViewById(R.id.xf_alarm);

        // Listeners are attached on every refresh, replacing the previous ones, so the dialogs
        // always read the latest alarmOrder and videoOrder.
        xf_vid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showVideoCancel();
            }
        });
        xf_alarm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAlarmCancel();
            }
        });

        if (alarmOrder != null) {
            alarmServiceTipTv.setVisibility(View.VISIBLE);
            String rightsEndTime = alarmOrder.getRightsEndTime();
            // This local shadows the saveDays field and holds the order's retention as a string.
            String saveDays = alarmOrder.getSaveDays();
            String monthFlag = alarmOrder.getMonthFlag();
            // monthFlag "1" marks an auto-renewing order: the tip reads, for example, "30天告警服务
            // 自动续费" and the cancel link is shown. Any other value hides the link and appends the
            // end time instead.
            if(monthFlag.equals("1")){
                alarmServiceTipTv.setText(saveDays + "天告警服务" + " 自动续费");
                xf_alarm.setVisibility(View.VISIBLE);
            }else {
                xf_alarm.setVisibility(View.GONE);
                alarmServiceTipTv.setText(saveDays + "天告警服务" + " " + rightsEndTime);
            }
        } else {
            // No alarm order hides only the tip line; the surrounding row keeps its current
            // visibility.
            alarmServiceTipTv.setVisibility(View.GONE);
        }

        if (videoOrder != null) {
            videoServiceTipTv.setVisibility(View.VISIBLE);
            String rightsEndTime = videoOrder.getRightsEndTime();
            String saveDays = videoOrder.getSaveDays();
            String monthFlag = videoOrder.getMonthFlag();
            // Same rule as the alarm row, for example saveDays "7" with monthFlag "0" gives
            // "7天录像服务 " followed by the end time.
            if(monthFlag.equals("1")){
                videoServiceTipTv.setText(saveDays + "天录像服务" + " 自动续费");
                xf_vid.setVisibility(View.VISIBLE);
            }else{
                xf_vid.setVisibility(View.GONE);
                videoServiceTipTv.setText(saveDays + "天录像服务" + " " + rightsEndTime);
            }

        } else {
            videoServiceTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * 显示告警/录像服务区域，两者都没有时显示未购买提示
     */
    private void showAlarmVideoView(boolean alarmServiceLl, boolean videoServiceLl) {
        TextView notBuySevice = (TextView) findViewById(R.id.not_buy_sevice_tip_tv);
        View alarmService = findViewById(R.id.alarm_service_ll);
        View vedioService = findViewById(R.id.video_service_ll);
        // Only the case where both are false shows the not-purchased tip; otherwise each row
        // follows its own flag.
        if (!alarmServiceLl && !videoServiceLl) {
            alarmService.setVisibility(View.GONE);
            vedioService.setVisibility(View.GONE);
            notBuySevice.setVisibility(View.VISIBLE);
        } else {
            notBuySevice.setVisibility(View.GONE);
            if (alarmServiceLl) {
                alarmService.setVisibility(View.VISIBLE);
            } else {
                alarmService.setVisibility(View.GONE);
            }

            if (videoServiceLl) {
                vedioService.setVisibility(View.VISIBLE);
            } else {
                vedioService.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-null list, even an empty one, shows the tips area and fills the rows without changing
     * the rows' visibility; only a null list switches to the not-purchased tip.
     */
    private void showCloudServer(List<DataBeanGetOrderNew> mainServices) {
        if (mainServices != null) {
            LinearLayout buy_tips = (LinearLayout) findViewById(R.id.buy_service_tips_ll);
            buy_tips.setVisibility(View.VISIBLE);

            operationCloud(mainServices,(LinearLayout) findViewById(R.id.alarm_service_ll),
                    (LinearLayout) findViewById(R.id.video_service_ll));
        } else {
            showAlarmVideoView(false, false);
        }
    }

    /**取消视频弹框*/
    private void showVideoCancel() {
        // Reached through the video cancel link, which operationCloud shows only for an
        // auto-renewing video order, so videoOrder is set when the message is built.
        new CustomDialog.Builder(this)
                .setTitleVisible(false)
                .setMessage("取消续费后，你的录像服务将于" + videoOrder.getRightsEndTime() + "到期,确定停止续费?")
                .setPositiveButton(getString(R.string.wja_determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The order's goods number is what identifies the subscription to cancel.
                        cancelAgree(videoOrder.getGoodsNo());
                    }
                })
                .setNegativeButton(R.string.common_dialog_cancel_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create()
                .show();
    }

    /**取消告警弹框*/
    private void showAlarmCancel() {
        // Mirror of showVideoCancel for the alarm order; the negative button only closes the
        // dialog.
        new CustomDialog.Builder(this)
                .setTitleVisible(false)
                .setMessage("取消续费后，你的告警服务将于" + alarmOrder.getRightsEndTime() + "到期,确定停止续费?")
                .setPositiveButton(getString(R.string.wja_determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cancelAgree(alarmOrder.getGoodsNo());
                    }
                })
                .setNegativeButton(R.string.common_dialog_cancel_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create()
                .show();
    }

    /**取消续费*/
    private void cancelAgree(String serviceId) {
        // Shares cancelCallback, so a failed cancellation shows the no-data view just like a
        // failed order query.
        showProgressDialog();
        WjaCloudCancelServices wjaCloudCancelServices = new WjaCloudCancelServices();
        wjaCloudCancelServices.addCallBack(cancelCallback);
        wjaCloudCancelServices.cancel(USER_TYPE, "", serviceId, mMacId, "0", "0", "0");
    }

    @Override
    public void reRequest() {
        super.reRequest();
        getOrder();
    }

    /**
     * 提交订单，跳转到支付方式选择页
     */
    public void submitOrder(WjaCloudSubmitOrderRequest data) {
        // Stamps the device MAC onto the caller's request before handing it to the payment-choice
        // screen.
        data.setMcId(mMacId);

        Intent mIntent = new Intent(this,WjaPayChoiceActivity.class);
        Bundle mBundle = new Bundle();
        // The Parcelable key must match the one the payment-choice screen reads.
        mBundle.putParcelable("wjaCloudSubmitOrderRequest", data);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);

    }

    /**跳转到内嵌H5界面*/
    private void startCloudPayWebViewActivity(String url) {
        // The page address is passed under the "url" extra for the web view screen to load.
        Intent payIt = new Intent(this, WjaCloudPayWebViewActivity.class);
        payIt.putExtra("url", url);
        this.startActivity(payIt);
    }
}
