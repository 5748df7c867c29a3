/*
 * Shows a camera's purchased cloud-storage plans and lets the user pick a new alarm or video plan
 * with 7 or 30 day retention, then opens a payment page for the chosen item. On every resume,
 * getOrder fetches the purchased plans; its callback runs showCloudServer and operationCloud,
 * which fill the tip rows and store alarmOrder and videoOrder. queryProduct fetches the
 * purchasable items for the current cloudBtn and saveDays into mList, which the adapter displays.
 * The click handlers share isAgree, isChoose, cloudBtn and saveDays to decide when the renew
 * button is enabled and what it says, while submitOrderRequest collects the fields sent to
 * payment. initIntentData and initView must run before any request, because the requests read
 * submitOrderRequest and the views created there.
 */
package com.mivaro.bkzjmlock.cloud;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.bkzjmlock.R;
import com.mivaro.bkzjmlock.cloud.adapter.CloudServiceTypeAdapter;
import com.mivaro.bkzjmlock.cloud.bean.DataBeanGetOrderNew;
import com.mivaro.bkzjmlock.cloud.bean.DataBeanProjectsNew;
import com.mivaro.bkzjmlock.cloud.bean.WjaCloudSubmitOrderRequest;
import com.mivaro.bkzjmlock.cloud.task.CloudMallCancelSignService;
import com.mivaro.bkzjmlock.cloud.task.WjaSettingCloudQueryProductServicesNew;
import com.mivaro.bkzjmlock.cloud.task.WjaSettingCloudQueryTypeServicesNew;
import com.mivaro.bkzjmlock.cloud.utils.BiuCameraCommonUtils;
import com.mivaro.bkzjmlock.cloud.view.HItemDecoration;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.payconfig.ShowDetectionEvent;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BiuCameraCloudServiceActivity extends MyBaseActivity implements View.OnClickListener {
    private RecyclerView serviceItemRv;
    private RelativeLayout cloudServiceAlarmRv;//告警服务
    private LinearLayout cloudServiceSelect;//选中规格父布局
    private RelativeLayout cloudServiceVideoRv; //录像服务

    /**
     * Fixed user-type argument passed to the product query; the purchased-order query uses
     * submitOrderRequest's user type instead.
     */
    private static final int USER_TYPE = 1;

    public static final int PAY_EVENTBUS = 256;

    private String mMacId;
    /**
     * Static, so every instance of this activity shares one value, and each launch's intent
     * overwrites it; creatSubmitOrderRequest copies it into the request as the phone id.
     */
    private static String mModeId;
    private HItemDecoration diver;
    /**
     * Passed to the product query and stored in the request as the app identifier.
     */
    private static final String APP_IT = "aph";
    private TextView immediateRenewal; //立即续费
    private ImageView save7DaysSelectIv; //7天视频保存时长图标
    private ImageView save30DaysSelectIv; //30天视频保存时长图标

    private TextView save7DaysSelectTv; //7天视频保存时长文字
    private TextView save30DaysSelectTv; //30天视频保存时长文字

    /**
     * Reset to false by initData on each creation, so the agreement has to be ticked again every
     * time the page is created.
     */
    private boolean isAgree;        //是否勾选同意协议
    private ImageView agreeAgreementIv; //同意协议图标
    private static final String SN_CLOUD_SAVE_AGREEMENT = "https://cloud-home.example/camera_ua.html"; //云存储服务协议
    private static final String CLOUD_SAVE_INSTRUCTION = "https://cloud-home.example/camera_intro.html"; //云存储服务说明
    /**
     * True only after an item in the current list was tapped; cleared whenever the tab or
     * retention days change, because the list is then reloaded and the old tap no longer refers to
     * a shown item.
     */
    private boolean isChoose;       //是否选中项目

    private String mDeviceName;
    private String mFamilyId;
    private String mGwId;
    private TextView tv_xy;//查看摄像机签约条款
    private LayoutInflater inflater;//布局填充器

    private CloudServiceTypeAdapter adapter;
    private final String TAG = BiuCameraCloudServiceActivity.class.getSimpleName();
    private List<DataBeanProjectsNew> mList = new ArrayList<DataBeanProjectsNew>();
    /**
     * Passed unchanged to the product query, and chooses which purchased order exclusiveEvent
     * compares against; queryProductCallback only refreshes the list for 0 or 1.
     */
    private int cloudBtn;       //0为告警 1为录像
    /**
     * Only ever set to 7 or 30 here; sent with the product query and compared with the purchased
     * order's save days.
     */
    private int saveDays;       // 7天还是30天
    /**
     * Mirrors cloudBtn == 0; read by the renew button's Android version check, by switchAlarmVideo
     * and by the purchase-success event.
     */
    private boolean isAlarmService = true; //当前选选项默认是告警
    /**
     * Set by operationCloud and left null when no alarm plan was returned; exclusiveEvent skips
     * the check while it is null.
     */
    private DataBeanGetOrderNew alarmOrder; //告警已购套餐
    private DataBeanGetOrderNew videoOrder; //录像已购套餐
    /**
     * Built once in initView; item taps later add price, goods and rights numbers, and submitOrder
     * adds the device id before paying.
     */
    private WjaCloudSubmitOrderRequest submitOrderRequest; //套餐相关公用数据
    //7天，30天点击事件
    private View.OnClickListener saveDaysCheckedChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isChoose = false;
            immediateRenewal.setEnabled(false);

            if (view.getId() == R.id.save_video_7day_iv || view.getId() == R.id.save_video_7day_tv) {
                saveDays = 7;
                // Both icons are recomputed from saveDays, so exactly one of them shows as
                // selected.
                save7DaysSelectIv.setBackgroundResource(saveDays == 7 ? R.drawable.selected : R.drawable.select_gray);
                save30DaysSelectIv.setBackgroundResource(saveDays == 30 ? R.drawable.selected : R.drawable.select_gray);
                queryProduct();
                LogX.d(TAG, "选择7天视频保存时长");
                // Runs right away with the orders already loaded, without waiting for the new
                // product list, so the button label follows the chosen days at once.
                exclusiveEvent(cloudBtn, saveDays);
            } else if (view.getId() == R.id.save_video_30day_iv || view.getId() == R.id.save_video_30day_tv) {
                saveDays = 30;
                save7DaysSelectIv.setBackgroundResource(saveDays == 7 ? R.drawable.selected : R.drawable.select_gray);
                save30DaysSelectIv.setBackgroundResource(saveDays == 30 ? R.drawable.selected : R.drawable.select_gray);
                LogX.d(TAG, "选择30天视频保存时长");
                queryProduct();
                exclusiveEvent(cloudBtn, saveDays);
            }
        }
    };

    //同意云存储服务协议 点击事件
    private View.OnClickListener agreeAgreementCheckedChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isAgree) {
                isAgree = false;
                agreeAgreementIv.setBackgroundResource(isAgree ? R.drawable.selected : R.drawable.select_gray);
                immediateRenewal.setEnabled(false);
            } else {
                isAgree = true;
                agreeAgreementIv.setBackgroundResource(isAgree ? R.drawable.selected : R.drawable.select_gray);
                if (isChoose) {
                    // The literal must equal the text of R.string.biu_now_buy_exclusiveness, which
                    // exclusiveEvent writes; otherwise a conflicting plan could be enabled here.
                    if (immediateRenewal.getText().toString().equals("套餐冲突，原套餐到期后可更换")) { //返回套餐冲突，当前标签不可购买
                        immediateRenewal.setEnabled(false);
                    } else {
                        immediateRenewal.setEnabled(true);
                    }
                }
            }
        }
    };

    /**
     * 查询用户已购买的套餐
     */
    private WjaSettingCloudQueryTypeServicesNew.QueryProductCallback getOrderCallback = new WjaSettingCloudQueryTypeServicesNew.QueryProductCallback() {
        @Override
        public void onMainServicesFail() {
            LogX.d(TAG, "onMainServicesFail: 无网络");
            showNoDataView();
            hideProgressDialog();
        }

        @Override
        public void queryProductMainSuccess(List<DataBeanGetOrderNew> list) {
            LogX.d(TAG, "成功获取已购套餐回调");
            showCloudServer(list);
            hideProgressDialog();
        }
    };

    /**
     * 签约解除回调
     */
    private CloudMallCancelSignService.CancelCallback cancelCallback = new CloudMallCancelSignService.CancelCallback() {
        @Override
        public void cancelSuccess() {
            LogX.d(TAG, "成功取消续费");
            hideProgressDialog();
            //成功取消续费 刷新已购套餐
            getOrder();
            queryProduct();
        }

        @Override
        public void onMainServicesFail() {
            LogX.d(TAG, "onMainServicesFail: 无网络");
            showNoDataView();
            hideProgressDialog();
        }
    };

    /**
     * 告警和录像服务条目回调
     */
    private WjaSettingCloudQueryProductServicesNew.QueryProductCallback queryProductCallback = new WjaSettingCloudQueryProductServicesNew.QueryProductCallback() {
        @Override
        public void onMainServicesFail() {
            hideProgressDialog();
            if (1 == cloudBtn || 2 == cloudBtn) {
                TipToast.shortTip(R.string.wja_getproduct_fail);
            } else {
                TipToast.shortTip(R.string.wja_getproduct_fail);
            }

        }

        @Override
        public void queryProductMainSuccess(List<DataBeanProjectsNew> list) {
            hideProgressDialog();
            LogX.d(TAG, "queryProductMainSuccess: 告警服务列表查询回调" + list.toString());
            // mList is the same list object the adapter was built with, so its contents are
            // cleared and refilled in place rather than replaced; assigning a new list would leave
            // the adapter showing stale data.
            if (cloudBtn == 0) { //告警服务
                if (mList != null) {
                    mList.clear();
                }
                mList.addAll(list);
                adapter.notifyDataSetChanged();
            } else if (1 == cloudBtn) { // 录像服务
                LogX.d(TAG, "queryProductMainSuccess: 录像服务列表查询回调");
                if (mList != null) {
                    mList.clear();
                }
                mList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 获取已购套餐
     */
    private void getOrder() {
        LogX.d(TAG, "getOrder: 查询已购套餐");
        displayProgressDialog(getString(R.string.wja_loading));
        WjaSettingCloudQueryTypeServicesNew wscqtsn = new WjaSettingCloudQueryTypeServicesNew();
        wscqtsn.addCallBack(getOrderCallback);
        wscqtsn.queryProduct(submitOrderRequest.getUserType(), mMacId, submitOrderRequest.getPayWay(), submitOrderRequest.getSource(), submitOrderRequest.getTerminalType(), submitOrderRequest.getGoodsType());
    }

    /**
     * 查询套餐
     */
    private void queryProduct() {
        displayProgressDialog(getString(R.string.wja_loading));
        WjaSettingCloudQueryProductServicesNew wscqpsn = new WjaSettingCloudQueryProductServicesNew();
        wscqpsn.addCallBack(queryProductCallback);
        wscqpsn.queryProduct(cloudBtn, saveDays, APP_IT, mMacId, USER_TYPE, submitOrderRequest.getSource(), submitOrderRequest.getTerminalType(), submitOrderRequest.getGoodsType());
    }

    /**
     * 解除签约
     *
     * @param mGoodsCode
     */
    private void cancelAgree(String mGoodsCode) {
        LogX.d(TAG, "cancelAgree: 取消续费");
        displayProgressDialog(getString(R.string.wja_loading));
        // 解除
        CloudMallCancelSignService service = new CloudMallCancelSignService();
        service.addCallBack(cancelCallback);
        service.cancel(1, "WX", mGoodsCode, mMacId, submitOrderRequest.getSource(), submitOrderRequest.getTerminalType(), submitOrderRequest.getGoodsType());
    }

    /**
     * 互斥事件 告警和录像购买
     *
     * @param btn
     */
    private void exclusiveEvent(int btn, int saveDays) {
        if (btn == 0) {
            if (null != alarmOrder) {
                // A positive difference from CalTime is treated as the plan still running; zero or
                // negative falls through to the renew label.
                long distVal = BiuCameraCommonUtils.CalTime(alarmOrder.getRightsEndTime(), BiuCameraCommonUtils.getStaticTime());
                if (distVal > 0) { //需要校验当前已购告警服务的套餐是否包含当前用户点击的天数
                    // The purchased save days arrive as a string; Integer.parseInt throws
                    // NumberFormatException if it is not a plain integer.
                    if (saveDays != Integer.parseInt(alarmOrder.getSaveDays())) {
                        immediateRenewal.setText(R.string.biu_now_buy_exclusiveness);
                    } else {
                        immediateRenewal.setText(R.string.wja_now_xf);
                    }
                } else {
                    immediateRenewal.setText(R.string.wja_now_xf);
                }
            }
        }

        if (btn == 1) {
            if (null != videoOrder) {
                long distVal = BiuCameraCommonUtils.CalTime(videoOrder.getRightsEndTime(), BiuCameraCommonUtils.getStaticTime());
                if (distVal > 0) {
                    if (saveDays != Integer.parseInt(videoOrder.getSaveDays())) {
                        immediateRenewal.setText(R.string.biu_now_buy_exclusiveness);
                    } else {
                        immediateRenewal.setText(R.string.wja_now_xf);
                    }
                } else {
                    immediateRenewal.setText(R.string.wja_now_xf);
                }
            }
        }
    }

    /**
     * Starts this activity with the device extras; does nothing when context is null.
     */
    public static void forward(Context context, String macId, String pvId, String deviceName, String fIdType, String gwId) {
        if (null != context) {
            Intent GatwayIntent = new Intent(context, BiuCameraCloudServiceActivity.class);
            GatwayIntent.putExtra("deviceMac", macId);
            GatwayIntent.putExtra("modelId", pvId);
            GatwayIntent.putExtra("deviceName", deviceName);
            GatwayIntent.putExtra("fId", fIdType);
            GatwayIntent.putExtra("gwId", gwId);
            context.startActivity(GatwayIntent);
        }
    }

    /**
     * Copies the launch extras into fields; it runs before initView because
     * creatSubmitOrderRequest reads mMacId and mModeId.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            mMacId = getIntent().getStringExtra("biucamera_umid");
            mModeId = intent.getStringExtra("modelId");
            mDeviceName = intent.getStringExtra("deviceName");
            mFamilyId = intent.getStringExtra("fId");
            mGwId = intent.getStringExtra("gwId");
        }
    }

    /**
     * Order matters: extras first, then views and the order request that depend on them, then
     * default selections. Network queries start in onResume, which runs after onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_biucamera);
        fullScreen(this);
        initIntentData();
        initView();
        initData();
    }
    /**
     * 初始化数据
     */
    private void initData() {
        isAgree = false;
        isChoose = false;
        cloudBtn = 0;
        saveDays = 7;
        agreeAgreementIv.setBackgroundResource(R.drawable.select_gray);
        save7DaysSelectIv.setBackgroundResource(saveDays == 7 ? R.drawable.selected : R.drawable.select_gray);
        save30DaysSelectIv.setBackgroundResource(saveDays == 30 ? R.drawable.selected : R.drawable.select_gray);
    }

    /**
     * 初始化面板数据
     */
    private void initView() {
        submitOrderRequest = creatSubmitOrderRequest();
        findViewById(R.id.linersplit).setVisibility(View.GONE);
        setSubPageTitle(getString(R.string.wja_cloud_service_title));
        displayBackBtn(this);
        setTitleBarColor(android.R.color.transparent);
        initRightBtn(getString(R.string.wja_purchase_record), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BiuCameraBuyRecordActivity.forward(BiuCameraCloudServiceActivity.this,mMacId);
            }
        });
        cloudServiceAlarmRv = findViewById(R.id.alarm_service_rv);
        cloudServiceAlarmRv.setOnClickListener(this);
        ImageView alarmServiceInstructionIv = findViewById(R.id.alarm_service_instruction);
        alarmServiceInstructionIv.setOnClickListener(this);
        cloudServiceVideoRv = findViewById(R.id.video_service_rv);
        cloudServiceVideoRv.setOnClickListener(this);
        ImageView videoServiceInstructionIv = findViewById(R.id.video_service_instruction);
        videoServiceInstructionIv.setOnClickListener(this);
        cloudServiceSelect = findViewById(R.id.cloud_service_select_item_fragment);
        save7DaysSelectIv = findViewById(R.id.save_video_7day_iv);
        save7DaysSelectTv = findViewById(R.id.save_video_7day_tv);
        save7DaysSelectIv.setOnClickListener(saveDaysCheckedChangeListener);
        save7DaysSelectTv.setOnClickListener(saveDaysCheckedChangeListener);

        save30DaysSelectIv = findViewById(R.id.save_video_30day_iv);
        save30DaysSelectTv = findViewById(R.id.save_video_30day_tv);
        save30DaysSelectIv.setOnClickListener(saveDaysCheckedChangeListener);
        save30DaysSelectTv.setOnClickListener(saveDaysCheckedChangeListener);

        agreeAgreementIv = findViewById(R.id.agree_agreement_iv);
        agreeAgreementIv.setOnClickListener(agreeAgreementCheckedChangeListener);

        diver = new HItemDecoration();
        serviceItemRv = findViewById(R.id.service_period_rv);
        LinearLayoutManager service_manager = new LinearLayoutManager(this);
        service_manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        serviceItemRv.setLayoutManager(service_manager);
        // Removing before adding keeps the divider from being added twice if this ever runs again
        // on the same RecyclerView.
        serviceItemRv.removeItemDecoration(diver);
        serviceItemRv.addItemDecoration(diver);
        // The adapter receives mList itself; the query callback mutates this list and then
        // notifies the adapter.
        adapter = new CloudServiceTypeAdapter(this, mList);
        serviceItemRv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        /*
         * 项目点击事件
         */
        adapter.setOnItemClickListener(new CloudServiceTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, DataBeanProjectsNew dbpn) {
                //保存选中条目的重要参数
                submitOrderRequest.setPriceForm(dbpn.getPrice());
                submitOrderRequest.setGoodsNo(dbpn.getGoodsNo());
                submitOrderRequest.setRightsNo(dbpn.getRightsNo());

                isChoose = true;
                // Same enabling rule as the agreement listener, so the order of ticking the
                // agreement and tapping an item does not matter.
                if (isAgree) { //选中了
                    if (immediateRenewal.getText().toString().equals("套餐冲突，原套餐到期后可更换")) {
                        immediateRenewal.setEnabled(false);
                    } else { //包含关系， 比如原来买了7天告警，能再买7天告警
                        immediateRenewal.setEnabled(true);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        immediateRenewal = findViewById(R.id.immediate_renewal_tv); //立即续费的点击事件
        // Logs a statistics click, then for video plans stops on devices below Android 6.0 (API
        // 23) with a toast. It does not recheck agreement or selection, relying on the button
        // being disabled until both hold.
        immediateRenewal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaticUtils.click("000700010001","","");
                if (isAlarmService == false) { //录像服务 需要安卓6.0及以上
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        TipToast.tip("安卓当前系统不支持云回放，请勿购买该套餐");
                        return;
                    }
                }
                submitOrder(submitOrderRequest); //下单

            }
        });

        // The no-data view built here is what showNoDataView displays when a query reports no
        // network.
        rootview = findViewById(R.id.rootview);
        initNoDataView(rootview, getString(R.string.network_withoutnet), R.drawable.lion_no_data);

        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tv_xy = findViewById(R.id.tv_xy);
        tv_xy.setOnClickListener(this);

    }

    /**
     * 下单
     *
     * @param submitOrderRequest
     */
    public void submitOrder(WjaCloudSubmitOrderRequest submitOrderRequest) {
        LogX.d(TAG, "submitOrder: 购买套餐提交");
        submitOrderRequest.setDeviceId(mMacId);
        // the pay page orders through the camera SDK, which its callers set up, as the camera's pages do
        com.mivaro.smarthome.bean.UserBean user = com.mivaro.smarthome.utils.ApplicationUtils.getInstance().getUserBean();
        com.garlaza.BiuSdkConfig.getConfig().setUseSdkNetFrame(false).setAuthNetType(com.garlaza.constants.AuthNetType.NET_TYPE_COOKIE)
                .setUserId(user != null ? user.userId : null).setHttpProcessor(new com.mivaro.biucamera.main.net.ShHttpProcessor())
                .setCameraDeviceId(mMacId).init();
        Intent intent = new Intent(BiuCameraCloudServiceActivity.this, com.mivaro.biucamera.main.ui.cloud.BiuCameraPayChoiceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("goodsNo", submitOrderRequest.getGoodsNo());
        bundle.putString("deviceId", submitOrderRequest.getDeviceId());
        bundle.putString("terminalType", submitOrderRequest.getTerminalType());
        bundle.putString("priceForm", submitOrderRequest.getPriceForm());
        bundle.putString("rightsNo", submitOrderRequest.getRightsNo());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 创建下单需要参数
     *
     * @return
     */
    private WjaCloudSubmitOrderRequest creatSubmitOrderRequest() {
        if (submitOrderRequest == null) {
            submitOrderRequest = new WjaCloudSubmitOrderRequest();
        }
        submitOrderRequest.setUserType("1");
        submitOrderRequest.setSource("0");
        submitOrderRequest.setTerminalType("2"); //终端类型
        submitOrderRequest.setGoodsType("0"); //套餐类型 告警 录像等
        submitOrderRequest.setApplt(APP_IT); //应用标识
        submitOrderRequest.setPhoneId(mModeId); //设备型号
        submitOrderRequest.setDeviceId(mMacId);
        return submitOrderRequest;
    }

    /**
     * 用于处理已购套餐信息的显示
     *
     * @param orderNewList 全部已购套餐
     * @param mAlarmTip    告警布局
     * @param mVideoTip    录像布局
     */
    private void operationCloud(List<DataBeanGetOrderNew> orderNewList, LinearLayout mAlarmTip, LinearLayout mVideoTip) {
        LogX.e("AA----购买云存储---3");
        DataBeanGetOrderNew newAlarmOrder = null;
        DataBeanGetOrderNew newVideoOrder = null;
        for (DataBeanGetOrderNew dbgon : orderNewList) {
            if (dbgon != null && dbgon.getRightsCategory() != null) {
                LogX.e("AA----购买云存储---4");
                if (dbgon.getRightsCategory().equals("0")) {//告警定折扣
                    LogX.e("AA----购买云存储---5");
                    newAlarmOrder = dbgon;
                } else if (dbgon.getRightsCategory().equals("1")) {//录像定义折扣
                    LogX.e("AA----购买云存储---6");
                    newVideoOrder = dbgon;
                }
            } else {
                TipToast.tip("加载数据异常，请稍后重试");
                LogX.e(TAG, "接口：cloudshop/contractInfo.do 数据异常了，请检查接口数据");
                return;
            }
        }
        // Assigned only after the whole list passed the check, so a bad entry cannot leave a
        // half-updated pair of orders.
        alarmOrder = newAlarmOrder;
        videoOrder = newVideoOrder;
        TextView alarmTipDetailTv = mAlarmTip.findViewById(R.id.xf_alarm_tip);
        TextView videoTipDetailTv = mVideoTip.findViewById(R.id.xf_video_tip);
        TextView videoCancelContract = mVideoTip.findViewById(R.id.xf_vid); //录像取消续费 "xf_vid"
        TextView alarmCancelContract = mAlarmTip.findViewById(R.id.xf_alarm); //告警取消续费 "xf_alarm"

        // The cancel links sit inside the tip rows, which are hidden when no order of that type
        // exists, so the dialogs they open read a non-null order; the listeners are replaced on
        // each refresh.
        videoCancelContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVideoCancel();
            }
        });

        alarmCancelContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlarmCancel();
            }
        });

        if (alarmOrder != null) {
            //告警服务
            LogX.d(TAG, "operationCloud: 显示告警服务提示");
            alarmTipDetailTv.setVisibility(View.VISIBLE);
            String mDeadTime = alarmOrder.getRightsEndTime(); //已购告警服务结束时间
            String mSaveDays = alarmOrder.getSaveDays(); //已购告警服务时长
            // "1" means auto-renewal is signed: the row shows save days with the auto-renew text
            // and offers cancel; otherwise it shows save days with the end time and hides cancel.
            if (alarmOrder.getMonthFlag().equals("1")) { //是否支持签约自动续费; 标识此服务是否可以由云存身份进行签约操作   1:支持续费标识，0:不支持续费标识
                LogX.e("AA----购买云存储---7");
                alarmTipDetailTv.setText(mSaveDays + "天告警服务 自动续费");
                alarmCancelContract.setVisibility(View.VISIBLE);
                mAlarmTip.setVisibility(View.VISIBLE);
            } else {
                LogX.e("AA----购买云存储---8");
                alarmCancelContract.setVisibility(View.GONE);
                mAlarmTip.setVisibility(View.VISIBLE);
                alarmTipDetailTv.setText(mSaveDays + "天告警服务 " + mDeadTime);
            }
        } else {
            LogX.e("AA----购买云存储---9");
            alarmTipDetailTv.setVisibility(View.GONE);
            mAlarmTip.setVisibility(View.GONE);
        }
        if (videoOrder != null) {
            // 录像服务
            LogX.e("AA----购买云存储---10");
            videoTipDetailTv.setVisibility(View.VISIBLE);
            String mDeadTime = videoOrder.getRightsEndTime(); //已购录像服务结束时间
            String mSaveDays = videoOrder.getSaveDays(); //已购录像服务时长
            if (videoOrder.getMonthFlag().equals("1")) {
                LogX.e("AA----购买云存储---11");
                videoTipDetailTv.setText(mSaveDays + "天录像服务 自动续费");
                videoCancelContract.setVisibility(View.VISIBLE);
                mVideoTip.setVisibility(View.VISIBLE);
            } else {
                LogX.e("AA----购买云存储---12");
                videoCancelContract.setVisibility(View.GONE);
                videoTipDetailTv.setText(mSaveDays + "天录像服务 " + mDeadTime);
                mVideoTip.setVisibility(View.VISIBLE);
            }
        } else {
            LogX.e("AA----购买云存储---13");
            videoTipDetailTv.setVisibility(View.GONE);
            mVideoTip.setVisibility(View.GONE);
        }
        // Re-evaluated here because the stored orders just changed, for example after a cancel or
        // a new purchase.
        exclusiveEvent(cloudBtn, saveDays);
    }

    /**
     * Refreshes both queries every time the page becomes visible, including on return from the
     * payment page, so new purchases show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        getOrder();
        queryProduct();
    }

    /**
     * The retry re-fetches only the purchased plans; the product list is reloaded by onResume and
     * by tab or day changes.
     */
    @Override
    public void reRequest() {
        super.reRequest();
        getOrder();
    }

    /**
     * A null list shows the not-purchased tip. A non-null list, even an empty one, hides that tip
     * and goes to operationCloud; an empty list leaves both orders null and both rows hidden.
     */
    private void showCloudServer(List<DataBeanGetOrderNew> orderNewList) {
        //orderNewList告警 录像已购套餐列表 包含已购套餐信息
        LogX.e("AA----购买云存储---1");
        if (null != orderNewList) {
            TextView buyServiceTipTv = findViewById(R.id.not_buy_sevice_tip_tv);
            buyServiceTipTv.setVisibility(View.GONE);
            LinearLayout buyTipsLL = findViewById(R.id.buy_service_tips_ll);
            buyTipsLL.setVisibility(View.VISIBLE);
            LinearLayout mAlarmTip = findViewById(R.id.alarm_service_ll);
            LinearLayout mVideoTip = findViewById(R.id.video_service_ll);
            operationCloud(orderNewList, mAlarmTip, mVideoTip); //参数为已购告警和录像套餐
        } else {
            LogX.e("AA----购买云存储---2");
            LogX.d(TAG, "showCloudServer: 您暂未购买云存储");
            showAlarmVideoView(false, false);
        }
    }

    /**
     * Shows the not-purchased tip only when both flags are false; otherwise hides it and shows
     * each row according to its own flag. Here it is only called with both false.
     */
    private void showAlarmVideoView(boolean alarmView, boolean videoView) {
        TextView buyServiceTipTv = findViewById(R.id.not_buy_sevice_tip_tv);
        View alarmTv = findViewById(R.id.alarm_service_ll);
        View videoView1 = findViewById(R.id.video_service_ll);
        if (alarmView == false && videoView == false) {
            alarmTv.setVisibility(View.GONE);
            videoView1.setVisibility(View.GONE);
            buyServiceTipTv.setVisibility(View.VISIBLE);
        } else {
            buyServiceTipTv.setVisibility(View.GONE);
            if (alarmView == true) {
                alarmTv.setVisibility(View.VISIBLE);
            } else {
                alarmTv.setVisibility(View.GONE);
            }
            if (videoView == true) {
                videoView1.setVisibility(View.VISIBLE);
            } else {
                videoView1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tab taps reset to 7 days, clear the selection and disable the button, then reload the list.
     * The renew label is written before exclusiveEvent so that it stays when no order of the new
     * type exists. Both instruction icons open the same instruction page and log which tab they
     * belong to.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.alarm_service_rv) {
            isChoose = false;
            immediateRenewal.setEnabled(false);
            cloudBtn = 0;
            isAlarmService = true;
            switchAlarmVideo();
            saveDays = 7;
            save7DaysSelectIv.setBackgroundResource(R.drawable.selected);
            save30DaysSelectIv.setBackgroundResource(saveDays == 30 ? R.drawable.selected : R.drawable.select_gray);
            queryProduct();
            immediateRenewal.setText(R.string.wja_now_xf);
            exclusiveEvent(cloudBtn, saveDays);
        } else if (view.getId() == R.id.video_service_rv) {
            isChoose = false;
            immediateRenewal.setEnabled(false);
            cloudBtn = 1;
            isAlarmService = false;
            switchAlarmVideo();
            saveDays = 7;
            save7DaysSelectIv.setBackgroundResource(R.drawable.selected);
            save30DaysSelectIv.setBackgroundResource(saveDays == 30 ? R.drawable.selected : R.drawable.select_gray);
            queryProduct();
            immediateRenewal.setText(R.string.wja_now_xf);
            exclusiveEvent(cloudBtn, saveDays);
        } else if (view.getId() == R.id.alarm_service_instruction) {
            startCloudPayWebViewActivity(CLOUD_SAVE_INSTRUCTION);
            StaticUtils.click("000700020001", "name", "告警服务");
        } else if (view.getId() == R.id.video_service_instruction) {
            startCloudPayWebViewActivity(CLOUD_SAVE_INSTRUCTION);
            StaticUtils.click("000700020001", "name", "录像服务");
        } else if (view.getId() == R.id.tv_xy) {
            startCloudPayWebViewActivity(SN_CLOUD_SAVE_AGREEMENT);
        }
    }

    /**
     * Styles the tabs from isAlarmService, so callers set that flag first; the selected tab gets
     * the highlight colour, its info icon and the coloured underline, the other tab the grey
     * underline.
     */
    private void switchAlarmVideo() {
        TextView alarmServiceButtonTv = findViewById(R.id.alarm_service_button);
        ImageView alarmServiceInstructionIv = findViewById(R.id.alarm_service_instruction);
        View alarmUnderLine = findViewById(R.id.alarm_underline);
        View alarmUnderLineGray = findViewById(R.id.alarm_underline_gray);
        TextView videoServiceButtonTv = findViewById(R.id.video_service_button);
        ImageView videoServiceInstructionIv = findViewById(R.id.video_service_instruction);
        View videoUnderLine = findViewById(R.id.video_underline);
        View videoUnderLineGray = findViewById(R.id.video_underline_gray);
        if (isAlarmService) {
            LogX.d(TAG, "switchAlarmVideo: 选择告警服务列表");
            alarmServiceButtonTv.setTextColor(ContextCompat.getColor(mContext, R.color.biucamera_color_4678FF));
            alarmServiceInstructionIv.setVisibility(View.VISIBLE);
            alarmUnderLine.setVisibility(View.VISIBLE);
            alarmUnderLineGray.setVisibility(View.GONE);
            videoServiceButtonTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
            videoServiceInstructionIv.setVisibility(View.GONE);
            videoUnderLine.setVisibility(View.GONE);
            videoUnderLineGray.setVisibility(View.VISIBLE);
        } else {
            LogX.d(TAG, "switchAlarmVideo: 选择录像服务列表");
            alarmServiceButtonTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
            alarmServiceInstructionIv.setVisibility(View.GONE);
            alarmUnderLine.setVisibility(View.GONE);
            alarmUnderLineGray.setVisibility(View.VISIBLE);
            videoServiceButtonTv.setTextColor(ContextCompat.getColor(mContext, R.color.biucamera_color_4678FF));
            videoServiceInstructionIv.setVisibility(View.VISIBLE);
            videoUnderLine.setVisibility(View.VISIBLE);
            videoUnderLineGray.setVisibility(View.GONE);
        }
    }

    /**
     * 录像取消订阅
     */
    private void showVideoCancel() {
        new CustomDialog.Builder(BiuCameraCloudServiceActivity.this).setTitleVisible(false)
                .setMessage("取消续费后，你的录像服务将于" + videoOrder.getRightsEndTime() + "到期,确定停止续费?")
                .setPositiveButton(getString(R.string.wja_determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelAgree(videoOrder.getGoodsNo());
                    }
                })
                .setNegativeButton(R.string.common_dialog_cancel_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    /**
     * 告警服务取消订阅
     */
    private void showAlarmCancel() {
        new CustomDialog.Builder(BiuCameraCloudServiceActivity.this).setTitleVisible(false)
                .setMessage("取消续费后，你的告警服务将于" + alarmOrder.getRightsEndTime() + "到期,确定停止续费?")
                .setPositiveButton(getString(R.string.wja_determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelAgree(alarmOrder.getGoodsNo());
                    }
                })
                .setNegativeButton(R.string.common_dialog_cancel_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    /**
     * 参数为web网址
     *
     * @param url
     */
    private void startCloudPayWebViewActivity(String url) {
        Intent intent = new Intent(this, BiuCameraCloudPayWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 购买成功弹窗
     */
    private void showBuySuccessPromptDialog() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                CustomDialog.Builder builder = new CustomDialog.Builder(BiuCameraCloudServiceActivity.this).setTitleVisible(false)
                        .setMessage("购买成功，请确保移动侦测开启，否则无法录制侦测事件。")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.create().show();
            }
        }, 100);
    }

    /**
     * 弹窗时间回调 支付回调
     *
     * @param getOrderNewEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(ShowDetectionEvent getOrderNewEvent) {
        // Delivered on the main thread; the success notice appears only while the alarm tab is
        // selected and the activity is not finishing.
        if (getOrderNewEvent != null) {
            LogX.e(TAG, "云商城主页接收到EventBus ");
            if (!isFinishing()) {
                if (isAlarmService) {
                    showBuySuccessPromptDialog(); //购买成功弹窗
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // Marks the result OK with an empty intent for whichever caller started this page for a
        // result.
        super.onDestroy();
        setResult(RESULT_OK, new Intent());
    }

}
