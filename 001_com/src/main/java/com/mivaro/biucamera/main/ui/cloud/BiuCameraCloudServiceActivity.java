/*
 * Shows the cloud storage services already bought for one camera device and lets the user browse
 * alarm or video packages for a 7- or 30-day retention period, cancel auto-renewal, and go on to
 * payment. Intent extras fill the device fields. Those fields seed one shared order request, which
 * later carries the picked package's price, goods number and rights number into the payment choice
 * screen. Every resume fetches the purchased orders and the current product list; their callbacks
 * fill the order views and the adapter's backing list. This code enables the buy button only when
 * a package is picked and the agreement is checked, and exclusiveEvent changes its text when a
 * running order keeps a different retention period.
 */
package com.mivaro.biucamera.main.ui.cloud;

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
import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.ui.cloud.bean.DataBeanProjectsNew;
import com.mivaro.biucamera.main.ui.cloud.bean.WjaCloudSubmitOrderRequest;
import com.mivaro.biucamera.main.ui.cloud.task.CloudMallCancelSignService;
import com.mivaro.biucamera.main.ui.cloud.task.WjaSettingCloudQueryProductServicesNew;
import com.mivaro.biucamera.main.ui.cloud.task.WjaSettingCloudQueryTypeServicesNew;
import com.mivaro.biucamera.main.ui.cloud.utils.BiuCameraCommonUtils;
import com.mivaro.biucamera.main.ui.setting.adapter.CloudServiceTypeAdapter;
import com.mivaro.biucamera.main.ui.setting.bean.DataBeanGetOrderNew;
import com.mivaro.biucamera.main.view.HItemDecoration;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.payconfig.ShowDetectionEvent;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Biucamera云服务页面
 */

public class BiuCameraCloudServiceActivity extends BiuCameraBaseActivity {

    private final String TAG = "BiuCameraCloudServiceActivity";

    //云存储服务说明
    private static final String CLOUD_SAVE_INSTRUCTION = "https://cloud.vendor.example/camera_intro.html";
    // 云存储用户协议
    private static final String SN_CLOUD_SAVE_AGREEMENT = "https://cloud.vendor.example/camera_ua.html";
    /**
     * Turned into the string "1" for the order request's user type.
     */
    private static final int USER_TYPE = 1;
    /**
     * Static, so every instance of this activity shares it; initIntentData overwrites it and
     * creatSubmitOrderRequest copies it into the phone id.
     */
    private static String mModeId;
    public static final int PAY_EVENTBUS = 0x0100;//云支付成功eventbus id
    /**
     * Used as the app value in the order request and in every product query.
     */
    private static final String APP_IT = "aph";

    private RelativeLayout cloudServiceAlarmRv;//云存储告警服务的layout布局
    private RelativeLayout cloudServiceVideoRv;//云存储录像服务的layout布局
    private LinearLayout cloudServiceSelect;//云存储套餐列表

    private ImageView save7DaysSelectIv;
    private TextView save7DaysSelectTv;
    private ImageView save30DaysSelectIv;
    private TextView save30DaysSelectTv;
    private ImageView agreeAgreementIv;//用户协议是否打钩
    private RecyclerView serviceItemRv;
    private TextView tv_xy;
    /**
     * Set when a package item is tapped. It is cleared whenever the tab or retention period
     * changes, because the product list is reloaded and the earlier pick no longer applies.
     */
    private boolean isChoose;
    private TextView immediateRenewal;
    private boolean isAgree;//用户协议的选择状态
    /**
     * 0 selects alarm service and 1 selects video service; it is sent with product queries and
     * decides which held order exclusiveEvent compares against.
     */
    private int cloudBtn;//告警或者录像服务
    /**
     * Set only to 7 or 30 here; it is sent with product queries and compared with a held order's
     * save days.
     */
    private int saveDays;//套餐的保存天数
    private String mMacId;//设备的macid
    private String mDeviceName;//设备的名称
    private String mFamilyId;
    private String mGwId;
    private CloudServiceTypeAdapter adapter;
    /**
     * Backing list handed to the adapter; product callbacks clear and refill this same instance so
     * the adapter keeps seeing the current data.
     */
    private List<DataBeanProjectsNew> mList = new ArrayList<DataBeanProjectsNew>();
    /**
     * One request object reused for the activity's life. creatSubmitOrderRequest fills its fixed
     * fields, and item taps overwrite the price, goods number and rights number.
     */
    private WjaCloudSubmitOrderRequest submitOrderRequest;
    /**
     * Purchased order of rights category "0" (alarm), or null when there is none; operationCloud
     * sets it and showCloudServer clears it.
     */
    private DataBeanGetOrderNew alarmOrder;
    /**
     * Purchased order of rights category "1" (video), or null; kept the same way as alarmOrder.
     */
    private DataBeanGetOrderNew videoOrder;
    private HItemDecoration diver;
    private LayoutInflater inflater;
    /**
     * True while the alarm tab is selected; it drives tab styling, the purchase guard for older
     * Android versions and whether a payment event shows the success dialog.
     */
    private boolean isAlarmService = true;
    /**
     * Starts this screen with the device code, model id, name, family id and gateway id under the
     * keys initIntentData reads; a null context does nothing.
     */
    public static void forward(Context context, String deviceCode, String deviceId, String deviceName, String fid, String gwId) {
        if (context != null) {
            Intent intent = new Intent(context, BiuCameraCloudServiceActivity.class);
            intent.putExtra("deviceMac", deviceCode);
            intent.putExtra("modelId", deviceId);
            intent.putExtra("deviceName", deviceName);
            intent.putExtra("fId", fid);
            intent.putExtra("gwId", gwId);
            context.startActivity(intent);
        }
    }

    /**
     * Order matters here: initIntentData must fill the device fields before initView builds the
     * order request from them, and initView must create the views that initData paints.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_biucamera);
        initIntentData();
        initView();
        initData();
    }

    /**
     * Both queries run on every resume, so coming back from payment or the purchase record
     * refreshes orders and packages; each call shows the progress dialog and its callback hides
     * it.
     */
    @Override
    public void onResume() {
        super.onResume();
        getOrder();
        queryProduct();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The "biucamera_umid" extra wins when present; forward supplies only "deviceMac", so
            // launches through forward fall back to that key.
            mMacId = getIntent().getStringExtra("biucamera_umid");
            if (mMacId == null) {
                mMacId = intent.getStringExtra("deviceMac");
            }
            mModeId = intent.getStringExtra("modelId");
            mDeviceName = intent.getStringExtra("deviceName");
            mFamilyId = intent.getStringExtra("fId");
            mGwId = intent.getStringExtra("gwId");
        }
    }

    private void initView() {

        // Built after initIntentData, so the model id and device mac are already available to
        // copy.
        submitOrderRequest = creatSubmitOrderRequest();
        findViewById(R.id.linersplit).setVisibility(View.GONE);
        setSubPageTitle(getString(R.string.wja_cloud_service_title));
        displayBackBtn(this);
        setTitleBarColor(android.R.color.transparent);
        //初始化右侧购买记录按钮
        initRightBtn(getString(R.string.wja_purchase_record), new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                BiuCameraBuyRecordActivity.forward(BiuCameraCloudServiceActivity.this, mMacId);
            }
        });
        cloudServiceAlarmRv = (RelativeLayout) findViewById(R.id.alarm_service_rv);
        // The tab rows, instruction icons and agreement label all go to this activity's onClick.
        cloudServiceAlarmRv.setOnClickListener(this);
        findViewById(R.id.alarm_service_instruction).setOnClickListener(this);
        cloudServiceVideoRv = (RelativeLayout) findViewById(R.id.video_service_rv);
        cloudServiceVideoRv.setOnClickListener(this);
        findViewById(R.id.video_service_instruction).setOnClickListener(this);
        cloudServiceSelect = (LinearLayout) findViewById(R.id.cloud_service_select_item_fragment);
        save7DaysSelectIv = (ImageView) findViewById(R.id.save_video_7day_iv);
        save7DaysSelectTv = (TextView) findViewById(R.id.save_video_7day_tv);
        // The image and label of each period share one listener, so tapping either one selects
        // that period.
        save7DaysSelectIv.setOnClickListener(saveDaysCheckedChangeListener);//设置7天按钮是否选中
        save7DaysSelectTv.setOnClickListener(saveDaysCheckedChangeListener);
        save30DaysSelectIv = (ImageView) findViewById(R.id.save_video_30day_iv);
        save30DaysSelectTv = (TextView) findViewById(R.id.save_video_30day_tv);
        save30DaysSelectIv.setOnClickListener(saveDaysCheckedChangeListener);//设置30天按钮是否选中
        save30DaysSelectTv.setOnClickListener(saveDaysCheckedChangeListener);
        agreeAgreementIv = (ImageView) findViewById(R.id.agree_agreement_iv);
        agreeAgreementIv.setOnClickListener(agreeAgreementCheckedChangeListener);//用户协议是否选中
        diver = new HItemDecoration();
        serviceItemRv = (RecyclerView) findViewById(R.id.service_period_rv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        serviceItemRv.setLayoutManager(mLayoutManager);
        // Removing before adding keeps the same divider instance from being attached twice.
        serviceItemRv.removeItemDecoration(diver);
        serviceItemRv.addItemDecoration(diver);
        // The adapter holds mList itself, so later edits to the list only need
        // notifyDataSetChanged.
        adapter = new CloudServiceTypeAdapter(this, mList);
        serviceItemRv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new CloudServiceTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, DataBeanProjectsNew bean) {
                // Copies the tapped package's price, goods number and rights number into the
                // shared request, which submitOrder later forwards.
                submitOrderRequest.setPriceForm(bean.getPrice());
                submitOrderRequest.setGoodsNo(bean.getGoodsNo());
                submitOrderRequest.setRightsNo(bean.getRightsNo());
                isChoose = true;
                // Purchase is enabled only if the agreement is already checked and the button is
                // not showing the fixed package-conflict text; otherwise the enabled state stays
                // as it was.
                if (isAgree) {
                    if (immediateRenewal.getText().toString().equals("套餐冲突，原套餐到期后可更换")) {
                        immediateRenewal.setEnabled(false);
                    } else {
                        immediateRenewal.setEnabled(true);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        immediateRenewal = (TextView) findViewById(R.id.immediate_renewal_tv);
        immediateRenewal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(v.getId() == R.id.immediate_renewal_tv){
                    // Logs a click event through StaticUtils; the id check always matches because
                    // this listener is set only on the buy button.
                    StaticUtils.click("000700010001","","");
                }
                // On the video tab with a system below Android 6.0 (API 23), the user only gets a
                // toast and no order is submitted; the alarm tab or newer systems go on to
                // submitOrder.
                if (!isAlarmService && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    TipToast.tip("安卓当前系统不支持云回放，请勿购买该套餐");
                } else {
                    submitOrder(submitOrderRequest);
                }
            }
        });
        // Sets up the no-network placeholder on the root layout; the failure callbacks call
        // showNoDataView.
        initNoDataView(rootview = (RelativeLayout)findViewById(R.id.rootview), getString(R.string.network_withoutnet), R.drawable.lion_no_data);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tv_xy = (TextView) findViewById(R.id.tv_xy);
        tv_xy.setOnClickListener(this);


    }

    private void initData() {
        // Starts on the alarm tab with 7 days selected, no package chosen and the agreement
        // unchecked, and paints both kinds of checkbox to match.
        isAgree = false;
        isChoose = false;
        cloudBtn = 0;
        saveDays = 7;
        agreeAgreementIv.setBackgroundResource(isAgree ?
                R.drawable.selected : R.drawable.select_gray);
        save7DaysSelectIv.setBackgroundResource(saveDays == 7 ?
                R.drawable.selected : R.drawable.select_gray);//选中7天视频保存时长
        save30DaysSelectIv.setBackgroundResource(saveDays == 30 ?
                R.drawable.selected : R.drawable.select_gray);//选中30天视频保存时长
    }

    /**
     * 用户协议选择框监听器
     */
    private View.OnClickListener agreeAgreementCheckedChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Toggles isAgree. Checking it enables purchase only if a package is already picked
            // and the conflict text is not showing; unchecking it always disables purchase.
            if (!isAgree) {
                isAgree = true;
                agreeAgreementIv.setBackgroundResource(isAgree ?
                        R.drawable.selected : R.drawable.select_gray);
                if (isChoose) {
                    if (immediateRenewal.getText().toString().equals("套餐冲突，原套餐到期后可更换")) {
                        immediateRenewal.setEnabled(false);
                    } else {
                        immediateRenewal.setEnabled(true);
                    }
                }
            } else {
                isAgree = false;
                agreeAgreementIv.setBackgroundResource(isAgree ?
                        R.drawable.selected : R.drawable.select_gray);
                immediateRenewal.setEnabled(false);
            }

        }
    };

    /**
     * 储存天数选择框监听器
     */
    private View.OnClickListener saveDaysCheckedChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(final View arg0) {
            // Changing the period makes any earlier pick stale because a new product list is
            // fetched, so purchase stays disabled until another item is tapped.
            isChoose = false;
            immediateRenewal.setEnabled(false);
            // Example: tapping the 30-day label sets saveDays to 30, greys the 7-day box, reloads
            // packages for 30 days and reruns exclusiveEvent against the held order.
            if (arg0.getId() == R.id.save_video_7day_iv || arg0.getId() == R.id.save_video_7day_tv) {
                saveDays = 7;
                save7DaysSelectIv.setBackgroundResource(saveDays == 7 ?
                        R.drawable.selected : R.drawable.select_gray);
                save30DaysSelectIv.setBackgroundResource(saveDays == 30 ?
                        R.drawable.selected : R.drawable.select_gray);
                queryProduct();
                LogX.d(TAG, "选择7天视频保存时长");
                exclusiveEvent(cloudBtn, saveDays);
            } else if (arg0.getId() == R.id.save_video_30day_iv || arg0.getId() == R.id.save_video_30day_tv) {
                saveDays = 30;
                save7DaysSelectIv.setBackgroundResource(saveDays == 7 ?
                        R.drawable.selected : R.drawable.select_gray);
                save30DaysSelectIv.setBackgroundResource(saveDays == 30 ?
                        R.drawable.selected : R.drawable.select_gray);
                LogX.d(TAG, "选择30天视频保存时长");
                queryProduct();
                exclusiveEvent(cloudBtn, saveDays);
            }

        }
    };


    /**
     * 初始化请求参数
     */
    private WjaCloudSubmitOrderRequest creatSubmitOrderRequest() {
        // Reuses the existing request when there is one, so a later call refreshes the fixed
        // fields without losing a picked package.
        if (submitOrderRequest == null) {
            submitOrderRequest = new WjaCloudSubmitOrderRequest();
        }
        // The constants are stored as strings: user type "1", source "0", terminal type "2" and
        // goods type "0".
        submitOrderRequest.setUserType(new StringBuilder().append(USER_TYPE).toString());
        submitOrderRequest.setSource(new StringBuilder().append(0).toString());
        submitOrderRequest.setTerminalType(new StringBuilder().append(2).toString());
        submitOrderRequest.setGoodsType(new StringBuilder().append(0).toString());
        submitOrderRequest.setApplt(APP_IT);
        submitOrderRequest.setPhoneId(mModeId);
        submitOrderRequest.setDeviceId(mMacId);
        return submitOrderRequest;
    }

    private void startCloudPayWebViewActivity(String url) {
        // Opens the pay web view screen with the given page address as its "url" extra.
        Intent intent = new Intent(BiuCameraCloudServiceActivity.this, BiuCameraCloudPayWebViewActivity.class);
        intent.putExtra("url", url);
        BiuCameraCloudServiceActivity.this.startActivity(intent);
    }

    @Override
    public void onClick(final View v) {
        // Both tab branches reset to 7 days, disable purchase, reload packages for the new type
        // and reset the button text; exclusiveEvent may then replace that text when a running
        // order conflicts.
        if (v.getId() == R.id.alarm_service_rv) {
            isChoose = false;
            immediateRenewal.setEnabled(false);
            cloudBtn = 0;
            isAlarmService = true;
            switchAlarmVideo();
            saveDays = 7;
            save7DaysSelectIv.setBackgroundResource(R.drawable.selected);
            save30DaysSelectIv.setBackgroundResource(saveDays == 30 ?
                    R.drawable.selected : R.drawable.select_gray);
            queryProduct();
            immediateRenewal.setText(R.string.wja_now_xf);
            exclusiveEvent(cloudBtn,saveDays);

        } else if (v.getId() == R.id.video_service_rv) {
            isChoose = false;
            immediateRenewal.setEnabled(false);
            cloudBtn = 1;
            isAlarmService = false;
            switchAlarmVideo();
            saveDays = 7;
            save7DaysSelectIv.setBackgroundResource(R.drawable.selected);
            save30DaysSelectIv.setBackgroundResource(saveDays == 30 ?
                    R.drawable.selected : R.drawable.select_gray);
            queryProduct();
            immediateRenewal.setText(R.string.wja_now_xf);
            exclusiveEvent(cloudBtn,saveDays);
        } else if (v.getId() == R.id.alarm_service_instruction) {
            // Both instruction icons open the same instruction page and log the service name; the
            // agreement label opens the agreement page.
            startCloudPayWebViewActivity(CLOUD_SAVE_INSTRUCTION);
            StaticUtils.click("000700020001","name","告警服务");
        } else if (v.getId() == R.id.video_service_instruction) {
            startCloudPayWebViewActivity(CLOUD_SAVE_INSTRUCTION);
            StaticUtils.click("000700020001","name","录像服务");
        } else if (v.getId() == R.id.tv_xy) {
            startCloudPayWebViewActivity(SN_CLOUD_SAVE_AGREEMENT);
        }
        // Handed on to the base class handler after the local cases.
        super.onClick(v);
    }

    /**
     * 查询某一设备的已购服务
     */
    private void getOrder() {
        // Queries purchased services for this device using the shared request's user type, pay
        // way, source, terminal type and goods type; getOrderCallback handles the result.
        LogX.d(TAG, "getOrder: 查询已购套餐");
        showProgressDialog();
        // 获取套餐服务信息
        WjaSettingCloudQueryTypeServicesNew wscqpsn = new WjaSettingCloudQueryTypeServicesNew();
        wscqpsn.addCallBack(getOrderCallback);
        wscqpsn.queryProduct(submitOrderRequest.getUserType(), mMacId,
                submitOrderRequest.getPayWay(),
                submitOrderRequest.getSource(), submitOrderRequest.getTerminalType(),
                submitOrderRequest.getGoodsType());
    }

    private void queryProduct() {
        // Fetches packages for the current tab and period, so cloudBtn and saveDays must be set
        // before the call; the callback replaces the list.
        showProgressDialog();
        WjaSettingCloudQueryProductServicesNew wscqpsn = new WjaSettingCloudQueryProductServicesNew();
        wscqpsn.addCallBack(queryProductCallback);
        wscqpsn.queryProduct(cloudBtn, saveDays, APP_IT, mMacId,
                1,
                submitOrderRequest.getSource(), submitOrderRequest.getTerminalType(),
                submitOrderRequest.getGoodsType());
    }


    private void cancelAgree(String goodsNo) {
        // Cancels auto-renewal for the given goods number; on success both orders and packages are
        // reloaded.
        LogX.d(TAG, "cancelAgree: 取消续费");
        showProgressDialog();
        CloudMallCancelSignService cancelSignService = new CloudMallCancelSignService();
        cancelSignService.addCallBack(cancelCallback);
        cancelSignService.cancel(1, "WX", goodsNo,
                mMacId, submitOrderRequest.getSource(), submitOrderRequest.getTerminalType(),
                submitOrderRequest.getGoodsType());

    }

    private WjaSettingCloudQueryTypeServicesNew.QueryProductCallback getOrderCallback = new WjaSettingCloudQueryTypeServicesNew.QueryProductCallback() {

        @Override
        public void queryProductMainSuccess(List<DataBeanGetOrderNew> dataBeanGetOrder) {
            LogX.d(TAG, "成功获取已购套餐回调");
            // A null list is treated as nothing bought; see showCloudServer.
            showCloudServer(dataBeanGetOrder);
            hideProgressDialog();

        }

        @Override
        public void onMainServicesFail() {
            // A failed order query swaps in the no-network view, which reRequest can later retry.
            LogX.d(TAG, "onMainServicesFail: 无网络");
            showNoDataView();
            hideProgressDialog();
        }

    };
    private CloudMallCancelSignService.CancelCallback cancelCallback = new CloudMallCancelSignService.CancelCallback() {
        @Override
        public void cancelSuccess() {
            // The views are reloaded after cancelling so the cancel link and tips match the new
            // renewal state.
            LogX.d(TAG, "成功取消续费");
            hideProgressDialog();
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
    private WjaSettingCloudQueryProductServicesNew.QueryProductCallback queryProductCallback =
            new WjaSettingCloudQueryProductServicesNew.QueryProductCallback() {

                @Override
                public void queryProductMainSuccess(List<DataBeanProjectsNew> dataBeanProductServices) {
                    hideProgressDialog();
                    LogX.d(TAG, "queryProductMainSuccess: 告警服务列表查询回调" + dataBeanProductServices.toString());
                    // Reads cloudBtn as it is when the response arrives, not when the request was
                    // sent; any value other than 0 or 1 leaves the list untouched.
                    if (cloudBtn == 0) {
                        if (mList != null) {
                            mList.clear();
                        }
                        mList.addAll(dataBeanProductServices);
                        adapter.notifyDataSetChanged();
                    } else if (1 == cloudBtn) {//录像
                        LogX.d(TAG, "queryProductMainSuccess: 录像服务列表查询回调");
                        if (mList != null) {
                            mList.clear();
                        }
                        mList.addAll(dataBeanProductServices);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onMainServicesFail() {
                    hideProgressDialog();
                    if (1 == cloudBtn || 2 == cloudBtn) {
                        TipToast.shortTip(R.string.wja_getproduct_fail);
                    }else{
                        TipToast.shortTip(R.string.wja_getproduct_fail);
                    }
                }
            };

    private void showCloudServer(List<DataBeanGetOrderNew> dataBeanGetOrder) {
        LogX.e("AA----购买云存储---1");
        // A null list shows the not-bought tip and clears both held orders. A non-null list, even
        // an empty one, hides that tip and lets operationCloud decide each service section.
        if (dataBeanGetOrder != null) {
            ((TextView) findViewById(R.id.not_buy_sevice_tip_tv)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.buy_service_tips_ll)).setVisibility(View.VISIBLE);

            LinearLayout alarm = (LinearLayout) findViewById(R.id.alarm_service_ll);
            LinearLayout video = (LinearLayout) findViewById(R.id.video_service_ll);
            operationCloud(dataBeanGetOrder, alarm, video);
        } else {
            LogX.e("AA----购买云存储---2");
            LogX.d(TAG, "showCloudServer: 您暂未购买云存储");
            alarmOrder = null;
            videoOrder = null;
            showAlarmVideoView(false, false);
        }
    }

    /**
     * 根据不同的服务显示不同的界面
     */
    private void operationCloud(List<DataBeanGetOrderNew> dataBeanGetOrder, LinearLayout alarm,
                                LinearLayout video) {
        LogX.e("AA----购买云存储---3");
        DataBeanGetOrderNew newAlarmOrder = null;
        DataBeanGetOrderNew newVideoOrder = null;
        // Category "0" is alarm and "1" is video. A later entry of the same category replaces an
        // earlier one, and other categories are skipped.
        for (DataBeanGetOrderNew dataBeanG : dataBeanGetOrder) {
            // A null entry or category aborts with a toast before the fields are assigned, so
            // alarmOrder and videoOrder keep their previous values.
            if (dataBeanG == null || dataBeanG.getRightsCategory() == null) {
                TipToast.tip("加载数据异常，请稍后重试");
                LogX.e(TAG, "接口：cloudshop/contractInfo.do 数据异常了，请检查接口数据");
                return;
            }
            LogX.e("AA----购买云存储---4");
            if (dataBeanG.getRightsCategory().equals("0")) {
                LogX.e("AA----购买云存储---5");
                newAlarmOrder = dataBeanG;
            } else if (dataBeanG.getRightsCategory().equals("1")) {
                LogX.e("AA----购买云存储---6");
                newVideoOrder = dataBeanG;
            }
        }
        // Assigned only after the whole scan succeeds.
        alarmOrder = newAlarmOrder;
        videoOrder = newVideoOrder;
        final TextView alarmTipTv = (TextView) alarm.findViewById(R.id.xf_alarm_tip);
        final TextView videoTip = (TextView) video.findViewById(R.id.xf_video_tip);
        final TextView videoCancel = (TextView) video.findViewById(R.id.xf_vid);
        final TextView alarmCancel = (TextView) alarm.findViewById(R.id.xf_alarm);
        // The cancel links are bound again on each refresh; each one opens a confirm dialog for
        // its own order.
        videoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showVideoCancel();
            }
        });
        alarmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showAlarmCancel();
            }
        });
        if (alarmOrder != null) {
            LogX.d(TAG, "operationCloud: 显示告警服务提示");
            alarmTipTv.setVisibility(View.VISIBLE);
            String rightsEndTime = alarmOrder.getRightsEndTime();//结束时间（时分秒）
            String saveDays = alarmOrder.getSaveDays();//间隔时间（天）
            // Month flag "1" marks auto-renewal: the tip shows the days with an auto-renew label
            // and the cancel link is visible. Any other flag shows the days with the end time and
            // hides cancel.
            if (alarmOrder.getMonthFlag().equals("1")) {
                LogX.e("AA----购买云存储---7");
                alarmTipTv.setText(saveDays + "天告警服务 自动续费");
                alarmCancel.setVisibility(View.VISIBLE);
                alarm.setVisibility(View.VISIBLE);
            } else {
                LogX.e("AA----购买云存储---8");
                alarmCancel.setVisibility(View.GONE);
                alarm.setVisibility(View.VISIBLE);
                alarmTipTv.setText(saveDays + "天告警服务 " + rightsEndTime);
            }
        } else {
            LogX.e("AA----购买云存储---9");
            alarmTipTv.setVisibility(View.GONE);
            alarm.setVisibility(View.GONE);
        }
        if (videoOrder != null) {
            LogX.e("AA----购买云存储---10");
            videoTip.setVisibility(View.VISIBLE);
            String rightsEndTime = videoOrder.getRightsEndTime();
            String saveDays = videoOrder.getSaveDays();
            if (videoOrder.getMonthFlag().equals("1")) {
                LogX.e("AA----购买云存储---11");
                videoTip.setText(saveDays + "天录像服务 自动续费");
                videoCancel.setVisibility(View.VISIBLE);
                video.setVisibility(View.VISIBLE);
            } else {
                LogX.e("AA----购买云存储---12");
                videoCancel.setVisibility(View.GONE);
                videoTip.setText(saveDays + "天录像服务 " + rightsEndTime);
                video.setVisibility(View.VISIBLE);
            }
        } else {
            LogX.e("AA----购买云存储---13");
            videoTip.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
        }
        // Here saveDays is the field, the selected period, because the locals of the same name
        // exist only inside the branches above.
        exclusiveEvent(cloudBtn, saveDays);
    }

    /**
     * Sets the buy button text for service type 0 or 1 from the held order of that type; any other
     * type, or no held order, leaves the text unchanged.
     */
    private void exclusiveEvent(int type, int days) {

        if (type==0){
            if (alarmOrder!=null){
                // CalTime compares the order's end time with getStaticTime, and a positive result
                // takes the still-running branch. Example: a running alarm order with save days
                // "30" and a 7-day pick gives 7 != 30, so the exclusive-purchase text appears;
                // picking 30 gives the renew text.
                long l = BiuCameraCommonUtils.CalTime(alarmOrder.getRightsEndTime(), BiuCameraCommonUtils.getStaticTime());
                if(l>0){
                    // parseInt throws NumberFormatException if the save days value is not a plain
                    // integer.
                    if (days != Integer.parseInt(alarmOrder.getSaveDays())){
                        immediateRenewal.setText(R.string.biu_now_buy_exclusiveness);
                    }else{
                        immediateRenewal.setText(R.string.wja_now_xf);
                    }
                }else {
                    immediateRenewal.setText(R.string.wja_now_xf);
                }
            }
        }
        if (type==1){
            if (videoOrder!=null){
                // Same rule applied to the held video order.
                long l = BiuCameraCommonUtils.CalTime(videoOrder.getRightsEndTime(), BiuCameraCommonUtils.getStaticTime());
                if(l > 0){
                    if (days != Integer.parseInt(videoOrder.getSaveDays())){
                        immediateRenewal.setText(R.string.biu_now_buy_exclusiveness);
                    }else{
                        immediateRenewal.setText(R.string.wja_now_xf);
                    }
                }else {
                    immediateRenewal.setText(R.string.wja_now_xf);
                }
            }
        }

    }

    private void showAlarmVideoView(boolean isAlarmShow, boolean isVideoShow) {
        // Shows the not-bought tip only when both flags are false; otherwise it hides the tip and
        // shows each service section by its flag.
        TextView tipTextView = (TextView) findViewById(R.id.not_buy_sevice_tip_tv);
        View alarm = findViewById(R.id.alarm_service_ll);
        View video = findViewById(R.id.video_service_ll);
        if (!isAlarmShow && !isVideoShow) {
            alarm.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
            tipTextView.setVisibility(View.VISIBLE);
        } else {
            tipTextView.setVisibility(View.GONE);
            if (isAlarmShow) {
                alarm.setVisibility(View.VISIBLE);
            } else {
                alarm.setVisibility(View.GONE);
            }
            if (isVideoShow) {
                video.setVisibility(View.VISIBLE);
            } else {
                video.setVisibility(View.GONE);
            }
        }
    }

    private void showAlarmCancel() {
        // The confirm dialog quotes the alarm order's end time. Confirming cancels renewal for
        // that order's goods number, and the negative button only closes the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(BiuCameraCloudServiceActivity.this);
        builder.setTitleVisible(false).setMessage("取消续费后，你的告警服务将于"
                + alarmOrder.getRightsEndTime() + "到期,确定停止续费?").setPositiveButton(getString(R.string.wja_determine), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                cancelAgree(alarmOrder.getGoodsNo());
            }
        }).setNegativeButton(R.string.common_dialog_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {

            }
        }).create().show();
    }

    private void showVideoCancel() {
        // Same confirm flow for the video order's end time and goods number.
        CustomDialog.Builder builder = new CustomDialog.Builder(BiuCameraCloudServiceActivity.this);
        builder.setTitleVisible(false).setMessage("取消续费后，你的录像服务将于"
                + videoOrder.getRightsEndTime() + "到期,确定停止续费?").setPositiveButton(getString(R.string.wja_determine), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                cancelAgree(videoOrder.getGoodsNo());
            }
        }).setNegativeButton(R.string.common_dialog_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {

            }
        }).create().show();
    }

    private void switchAlarmVideo() {
        //告警按钮
        TextView alarm = (TextView) findViewById(R.id.alarm_service_button);
        ImageView instructionI = (ImageView) findViewById(R.id.alarm_service_instruction);
        View underline = findViewById(R.id.alarm_underline);
        View underlineGray = findViewById(R.id.alarm_underline_gray);
        //录像按钮
        TextView video = (TextView) findViewById(R.id.video_service_button);
        ImageView instructionV = (ImageView) findViewById(R.id.video_service_instruction);
        View underlineV = findViewById(R.id.video_underline);
        View underlineGrayV = findViewById(R.id.video_underline_gray);
        // The selected tab gets the blue title, a visible instruction icon and the coloured
        // underline; the other tab gets grey text, a hidden icon and the grey underline.
        if (isAlarmService) {
            LogX.d(TAG, "switchAlarmVideo: 选择告警服务列表");
            alarm.setTextColor(ContextCompat.getColor(mContext, R.color.biucamera_color_4678FF));
            instructionI.setVisibility(View.VISIBLE);
            underline.setVisibility(View.VISIBLE);
            underlineGray.setVisibility(View.GONE);
            video.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
            instructionV.setVisibility(View.GONE);
            underlineV.setVisibility(View.GONE);
            underlineGrayV.setVisibility(View.VISIBLE);
        } else {
            LogX.d(TAG, "switchAlarmVideo: 选择录像服务列表");
            alarm.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
            instructionI.setVisibility(View.GONE);
            underline.setVisibility(View.GONE);
            underlineGray.setVisibility(View.VISIBLE);
            video.setTextColor(ContextCompat.getColor(mContext, R.color.biucamera_color_4678FF));
            instructionV.setVisibility(View.VISIBLE);
            underlineV.setVisibility(View.VISIBLE);
            underlineGrayV.setVisibility(View.GONE);
        }
    }

    @Override
    public void reRequest() {
        // Retry hook from the base class; it reloads the purchased orders only, not the product
        // list.
        super.reRequest();
        getOrder();
    }


    /**
     * 订单提交
     */
    public void submitOrder(WjaCloudSubmitOrderRequest presenters) {
        LogX.d(TAG, "submitOrder: 购买套餐提交");
        // The device id is refreshed from mMacId. The goods number, device id, terminal type,
        // price and rights number then go to the payment choice screen in a bundle.
        presenters.setDeviceId(mMacId);
        Intent intent = new Intent(BiuCameraCloudServiceActivity.this, BiuCameraPayChoiceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("goodsNo", presenters.getGoodsNo());
        bundle.putString("deviceId", presenters.getDeviceId());
        bundle.putString("terminalType", presenters.getTerminalType());
        bundle.putString("priceForm", presenters.getPriceForm());
        bundle.putString("rightsNo", presenters.getRightsNo());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setResult(RESULT_OK, new Intent());
    }

    //eventbus接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(ShowDetectionEvent payEvent) {
        // Runs on the main thread. The success dialog appears only while the activity is not
        // finishing and the alarm tab is selected, so a payment made on the video tab shows
        // nothing here.
        if (payEvent != null) {
            LogX.e("BiuCameraCloudServiceActivity", "云商城主页接收到EventBus ");
            if (!isFinishing()) {
                if (isAlarmService) {
                    showBuySuccessPromptDialog();
                }
            }
        }
    }

    private void showBuySuccessPromptDialog() {
        // Shows the dialog after a 100 ms delay through a handler on the calling thread's looper;
        // its only button closes it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomDialog.Builder builder = new CustomDialog.Builder(BiuCameraCloudServiceActivity.this);
                builder.setTitleVisible(false)
                        .setMessage("购买成功，请确保移动侦测开启，否则无法录制侦测事件。")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                            }
                        })
                        .create().show();
            }
        }, 100);
    }

}
