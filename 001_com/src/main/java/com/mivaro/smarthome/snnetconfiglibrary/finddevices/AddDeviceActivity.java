/*
 * Collects the home Wi-Fi name and password for a device being added, then hands them and the
 * device data to the next setup screen. onCreate reads the device data from the intent and starts
 * up to three requests: product model data when none was passed, a bind-help video, and, for
 * "easyconfig", a third-party model id. Their results return through CommonHandler into
 * handleMessage. A Wi-Fi broadcast receiver fills the SSID and gateway fields and shows or hides
 * the no-Wi-Fi layout. The start button runs action(), which may first connect to the typed SSID
 * on a worker thread, then next(), which saves the password per SSID and calls sendPacketData2 to
 * open ConnectingBleActivity for bind mode "47" or DeviceBindTipsActivity otherwise; refusing
 * location permission closes the screen.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.apconfigmodule.manager.SuningWifiManager;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.bean.ProductModelData;
import com.mivaro.smarthome.bean.ProductModelResp;
import com.mivaro.smarthome.bean.QueryModelBindHelpData;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.behavior.SnOldBehaviorReportManager;
import com.mivaro.smarthome.bleconfig.bean.BleWifiConfigActivityStopEvent;
import com.mivaro.smarthome.controler.device.QueryModelBindHelpHandler;
import com.mivaro.smarthome.http.task.QueryProductModelHelpTask;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.smarthome.manager.wifi.CaldeRioWifiManager;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.base.HttpResponseContextValidator;
import com.mivaro.smarthome.snnetconfiglibrary.base.SnDeviceBindUtils;
import com.mivaro.smarthome.snnetconfiglibrary.task.QueryCameraModelIdTask;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnHttpUtil;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.smarthome.view.dialog.DialogAccessorType;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * <p>wifi配网</p>
 */
@Route(path = "/sndistributionbusinesslibrary/findDevices/AddDeviceActivity")
public class AddDeviceActivity extends FindDeviceBaseActivity implements View.OnClickListener, WifiListListPopMenu.OnShowDismissListener {
    /**
     * Tag for every LogX call in this class except the two Wi-Fi connect logs and the "calderio"
     * IP logs.
     */
    private static final String LOG_TAG = AddDeviceActivity.class.getSimpleName();
    /**
     * Task id set on the product model request and checked in its onResult, so only that task's
     * result is parsed there.
     */
    public static final int QUERY_PRODUCT_MODEL_HELP_TASK_ID = 999;
    /**
     * Task id for the third-party model id request, checked the same way in its onResult.
     */
    public static final int QueryCameraModelIdTaskID = 1002;

    //  布局相关
    private SuningWifiManager mSuningWifiManager;
    /**
     * Shown when Wi-Fi is not connected and hidden otherwise. onCreate, onResume, checkNetwork and
     * the receiver all switch it, and onResume reads its visibility to decide whether to check the
     * SSID.
     */
    private RelativeLayout mNoWifiLayout;
    private CheckBox mPWDCheckBox;
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so its lifetime matches
     * this activity.
     */
    private BindFailRetry bindFailRetry;
    /**
     * Static Handler holding the activity only weakly, so queued messages do not keep a finished
     * activity alive. Messages that arrive after the activity has been collected are dropped.
     */
    public static class CommonHandler extends Handler {

        private final WeakReference<AddDeviceActivity> mActivity;

        public CommonHandler(AddDeviceActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // get() is called twice; the first call only rules out a cleared reference before
            // forwarding to the private handleMessage.
            if (mActivity.get() == null) {
                return;
            }
            mActivity.get().handleMessage(msg);
        }
    }

    //  WiFi 相关
    private CaldeRioWifiManager mWifiManager = null;
    private Button mWifiButton;
    private Button mSendDataPackets_2 = null;                                                        //  下一步
    private EditText config_ssid_input = null;
    /**
     * Its text is saved under the SSID key in next() and read back from that key in wifiConnected
     * and getDeviceSSID.
     */
    private EditText mPasswordInputField = null;
    private TextView mGateWayIPInputField = null;                                                   //  网关地址
    public EditText mDeviceNameInputField = null;
    /**
     * Only cancelled in onDestroy; no task is scheduled on it in this class.
     */
    private Timer timer = new Timer();
    /**
     * Set true by wifiConnected when a CONNECTED network state arrives, and false by any other
     * network state. onCreate and onResume trust it before asking the Wi-Fi manager.
     */
    public boolean isNetworkConnected = false;
    /**
     * True while startConnectWifi's attempt runs. The broadcast receiver ignores all events while
     * it is set, and it is cleared on success or by either button of the failure dialog.
     */
    public boolean isNetworkConnecting = false;
    private ImageView iv_wifi_list;
    private TextView title_tips_tv,help_tips_tv,second_title_tips_tv;

    //  产品配置信息
    private DeviceBindBean mDeviceBindBean = null;                                      //  产品配置信息
    /**
     * IPv4 address as an int from CaldeRioWifiManager, refreshed in getWiFiManagerInstance and in
     * sendPacketData2, and passed on as the "ipAddr" extra.
     */
    private int ipAddr;                                                                         //  当前IP地址
    /**
     * Optional intent extra; forwarded to DeviceBindTipsActivity only when non-empty.
     */
    private String mSkuCode;
    /**
     * Chooses the flow. "47" routes to the BLE screen in sendPacketData2, "easyconfig" starts the
     * third-party model id request, and DeviceUtils.isNeedWifiPsw decides whether an empty
     * password is refused.
     */
    private String mBindMode = "";                                                                  //  配置模式
    private String mModeId = "";                                                                    //  设备型号
    private String mSerialNo = "";                                                                  //  序列 不包括mac地址
    private String mSerialVerifyCode = "";                                                          //  验证码
    private String mDeviceType = "";                                                                //  设备类型
    /**
     * Forwarded unchanged as the "macId" extra on the non-BLE path.
     */
    private String mMacId;
    /**
     * Taken from the "bleDevice" extra, or wrapped from the "bluetoothDevice" extra when only that
     * one is present. It is sent on only for bind mode "47".
     */
    private BleDevice mBleDevice;

    /**
     * Set when next() is pressed before the model data is known, so the request's result continues
     * the jump without another tap.
     */
    private boolean mWaitGetBindBeanAndJumpAuto;
    /**
     * Set only when the product model request fails (message 1543). After that, next() goes on
     * without the model data instead of waiting again.
     */
    private boolean mDataRequesetOver;
    /**
     * Request code passed to requestPermission and matched in the three permission callbacks.
     */
    private static final int LOCATION_CODE = 17;

    /**
     * Read from the intent before BindFailRetry is built, because that object takes it in its
     * constructor.
     */
    private boolean isFirstPageAfterBind = false;

    /**
     * 能否定位权限的提示Dialog
     */
    private Dialog dialog;

    //  Handler相关
    private CommonHandler commonHandler;
    /**
     * Message code for any failure in the third-party model id request. handleMessage shows a
     * toast and replaces this screen with DeviceDiscernErrorTipsActivity.
     */
    private final static int BOARDLINK_GET_TYPE_FAIL = -1;

    //  生命周期方法

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.add_device);
        mSuningWifiManager = new SuningWifiManager(this);

        // Page number for behavior reporting; onClick and the video button add element numbers
        // under it.
        SnOldBehaviorReportManager.setPageNo("00704");

        // The null check guards only this read; the next line reads the intent without one.
        isFirstPageAfterBind = getIntent() != null && getIntent().getBooleanExtra("isFirstPageAfterBind", false);
        mSkuCode = getIntent().getStringExtra("SkuCode");
        LogX.d(LOG_TAG, "------isFirstPageAfterBind = " + isFirstPageAfterBind);
        // Runs before initViews and before commonHandler exists, so it does not depend on either.
        registerBindFailRetry();
        initViews();
        commonHandler = new CommonHandler(this);

        // isNetworkConnected is normally still false here, because the receiver that sets it is
        // registered further down. So this branch usually asks the Wi-Fi manager through
        // checkNetwork, but only if the layout starts hidden.
        if(isNetworkConnected){
            mNoWifiLayout.setVisibility(View.GONE);
        }else{
            if(mNoWifiLayout.getVisibility() == View.GONE){
                checkNetwork("ONCREATE");
            }
        }

        if (getIntent() != null) {
            // All extras are read before getInitData and the request calls below, which depend on
            // mDeviceBindBean, mModeId and mBindMode.
            BluetoothDevice mBluetoothDevice = getIntent().getParcelableExtra("bluetoothDevice");
            mBleDevice = getIntent().getParcelableExtra("bleDevice");
            mDeviceBindBean = (DeviceBindBean) getIntent().getSerializableExtra("deviceBindBean");
            mBindMode = getIntent().getStringExtra("bind");
            mModeId = getIntent().getStringExtra("modelId");
            mSerialNo = getIntent().getStringExtra("serialNo");
            mSerialVerifyCode = getIntent().getStringExtra("serialVerifyCode");
            mDeviceType = getIntent().getStringExtra("deviceType");
            mMacId = getIntent().getStringExtra("macId");
            // A passed BleDevice wins. A bare BluetoothDevice is wrapped only when no BleDevice
            // came in.
            if (null == mBleDevice && null != mBluetoothDevice) {
                mBleDevice = new BleDevice(mBluetoothDevice);
            }
        }

        LogX.d(LOG_TAG, "--------mModeId=" + mModeId);
        LogX.d(LOG_TAG, "--------mBindMode=" + mBindMode);
        LogX.d(LOG_TAG, "--------mDeviceBindBean=" + mDeviceBindBean);

        setTitle(mDeviceBindBean);
        // Starts the product model request only when no bean was passed and both the model id and
        // bind mode are non-null.
        getInitData();
        setViewClickListeners();
        ///注册监听网络广播
        IntentFilter filter = new IntentFilter();
        // The receiver reacts to supplicant connection changes and network state changes; Wi-Fi
        // state and supplicant state events arrive too but match neither branch.
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        registerReceiver(broadcastReceiver, filter);

        // Sets up the hidden video button first, so the bind-help result can show it.
        initVideoStudy();
        // Sends its result to commonHandler as message 16384 or 16385, which is why the handler is
        // created earlier in onCreate.
        queryModelBindHelp();
        if ("easyconfig".equals(mBindMode)) {
            getBoardlinkTypeByModelId();
        }

        // Without coarse location, an explanation dialog is shown the first time. Once the user
        // has allowed it, the saved flag skips the dialog and the permission is requested
        // directly.
        if (!checkPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,})) {
            if(!SnSPUtils.getInstance().readPreferencesBoolean("isAllowLocationDeviceDialog", false)){
                CommonDialog.showDialog(mContext, mContext.getResources().getString(R.string.location_ble_title), mContext.getResources().getString(R.string.location_device_content), "", "不允许", "允许", new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {
                        // Declining the explanation ends the screen, since the SSID cannot be read
                        // without location access.
                        finish();
                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {
                        // Remembered so the explanation dialog is not shown again.
                        SnSPUtils.getInstance().savePreferencesBoolean("isAllowLocationDeviceDialog",true);
                        requestPermission(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,}, LOCATION_CODE);
                    }
                });
            }else {
                requestPermission(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,}, LOCATION_CODE);
            }
        }
    }


    /**
     * Built with the page flag and registered for the life of the activity.
     * unregisterBindFailRetry undoes this in onDestroy.
     */
    private void registerBindFailRetry() {
        bindFailRetry = new BindFailRetry(this,isFirstPageAfterBind);
        bindFailRetry.register();
    }

    /**
     * Null check allows calling it even if onCreate did not reach registerBindFailRetry.
     */
    private void unregisterBindFailRetry(){
        if(null!=bindFailRetry){
            bindFailRetry.unregister();
        }
    }

    //  页面切换相关
    private void goReScanTipsActivity() {
        // Reached only on BOARDLINK_GET_TYPE_FAIL. This screen finishes, so back does not return
        // to it.
        Intent mIntent = new Intent(AddDeviceActivity.this, DeviceDiscernErrorTipsActivity.class);
        startActivity(mIntent);
        finish();
    }

    /**
     * 得到页面数据
     */
    private void getInitData() {
        // Does nothing when a bean exists. It is also called from the receiver and next(), so a
        // missing bean is requested again each time Wi-Fi connects.
        if (mDeviceBindBean == null) {
            // Both values come from intent extras and may be null when the extras are absent.
            if (mModeId == null || mBindMode == null) {
                return;
            }
            getDeviceBindBean(mModeId);
        }
    }

    /**
     * 保存Wi-Fi密码并进入下一步
     */
    private void next() {
        // Stores the password with the SSID text as the preference key, for example key "HomeNet"
        // with value "abc12345". wifiConnected and getDeviceSSID read it back when that SSID is
        // shown again.
        SnSPUtils.getInstance().savePreferencesString(config_ssid_input.getText().toString(), mPasswordInputField.getText().toString());
        // While the model data is still being fetched and no failure has arrived, show progress
        // and set the wait flag instead of continuing. The request's result then resumes the jump.
        if (mModeId != null && mDeviceBindBean == null && mBindMode != null) {
            if (!mDataRequesetOver) {
                displayProgressDialog("正在获取数据...");
                mWaitGetBindBeanAndJumpAuto = true;
                if (mDeviceBindBean == null) {
                    getInitData();
                }
                return;
            }
        }
        // Exceptions from building or starting the next intent are only logged, so the user stays
        // on this screen.
        try {
            sendPacketData2();
        } catch (Exception e) {
            LogX.e(LOG_TAG, "onClick:e=" + e);
        }
    }

    /**
     * 查询产品信息
     *
     * @param modelId
     */
    private void getDeviceBindBean(String modelId) {
        // When offline, no request is sent and no callback follows, so no message reaches
        // handleMessage.
        if (!SnHttpUtil.isNetworkConnected()) {
            return;
        }
        LogX.i("getDeviceBindBean", "getDeviceBindBean is get data ...");
        final QueryProductModelHelpTask task = new QueryProductModelHelpTask();
        task.setModelId(modelId);
        task.setId(QUERY_PRODUCT_MODEL_HELP_TASK_ID);
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // The listener checks the task id, so a result from another task passed to it is
                // ignored.
                if (QUERY_PRODUCT_MODEL_HELP_TASK_ID == task.getId()) {
                    if (result.isSuccess()) {
                        hideProgressDialog();
                        String resp = (String) result.getData();
                        // onDestroy nulls commonHandler, so a response that arrives after the
                        // screen is destroyed is dropped here.
                        if (commonHandler != null) {
                            parseQueryProductModelHelpResp(resp);
                            // Continues a jump that next() postponed, but only if parsing produced
                            // a bean. A parse failure goes through message 1543 instead, which
                            // handles the waiting flag.
                            if (mWaitGetBindBeanAndJumpAuto && mDeviceBindBean != null) {
                                mWaitGetBindBeanAndJumpAuto = false;
                                try {
                                    sendPacketData2();
                                } catch (Exception e) {
                                    LogX.e(LOG_TAG, "onResult:e=" + e);
                                }
                            }
                        }
                    } else {
                        LogX.d(LOG_TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        if (commonHandler != null) {
                            // Request failure; handleMessage marks the data request as over so
                            // that next() stops waiting.
                            commonHandler.sendEmptyMessage(1543);
                        }
                    }
                }
            }
        });
        task.execute();
    }

    //  查询所需要的方法
    private void getBoardlinkTypeByModelId() {
        // Looks up a third-party model id for mModeId. Success stores it in DeviceBindBaseManager;
        // each failure ends at BOARDLINK_GET_TYPE_FAIL.
        QueryCameraModelIdTask queryCameraModelIdTask = new QueryCameraModelIdTask();
        queryCameraModelIdTask.setDeviceType("", mModeId);
        queryCameraModelIdTask.setId(QueryCameraModelIdTaskID);
        queryCameraModelIdTask.setHeadersTypeAndParamBody(3, "");
        queryCameraModelIdTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (QueryCameraModelIdTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String resp = (String) result.getData();
                        if (commonHandler != null) {
                            parseQueryCameraModelIdResp(resp);
                        }
                    } else {

                        LogX.d(LOG_TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        if (commonHandler != null) {
                            commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
                        }
                    }
                }
            }
        });
        queryCameraModelIdTask.execute();
    }

    /**
     * Every failure path sends BOARDLINK_GET_TYPE_FAIL: a response that is not JSON, a parse
     * error, a code other than "0", an empty thirdPartyModelId, or any exception while reading
     * "data". If buildJSONMap returns null, nothing is sent.
     */
    private void parseQueryCameraModelIdResp(String result) {
        if (result == null || !HttpResponseContextValidator.isJson(result)) {
            commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
            return;
        }
        String code = "";
        Map<String, DefaultJSONParser.JSONDataHolder> map = null;
        try {
            map = JsonUtil.buildJSONMap(result);
        } catch (JSONException e) {
            LogX.d(LOG_TAG, "----获取Third Type失败=" + e.toString());
            commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
            return;
        }
        if (null != map) {
            try {
                if (map.containsKey("code")) {
                    code = map.get("code").getString();
                }
                // code stays "" when the key is absent, which fails this test like any other
                // non-"0" code.
                if (code.equals("0")) {
                    Map<String, DefaultJSONParser.JSONDataHolder> dataMap = map.get("data").getJsonObjectMap();
                    String thirdPartType = dataMap.get("thirdPartyModelId").getString();
                    LogX.i(LOG_TAG, "------parseQueryCameraModelIdResp thirdPartType = " + thirdPartType);
                    if (!TextUtils.isEmpty(thirdPartType)) {
                        // Stored in the shared manager rather than on this activity, so later
                        // screens can read it.
                        DeviceBindBaseManager.getInstance().setBoardlinkType(thirdPartType);
                    } else {
                        commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
                    }
                } else {
                    commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
                }
            } catch (Exception e) {
                commonHandler.sendEmptyMessage(BOARDLINK_GET_TYPE_FAIL);
                LogX.d(LOG_TAG, "----获取Third Type失败=" + e.toString());
            }
        }
    }

    /**
     * Builds mDeviceBindBean from the first entry of the response's data list. An unparseable
     * response or an empty list sends 1543 and leaves the bean null.
     */
    private void parseQueryProductModelHelpResp(String response) {
        ProductModelResp productModelResp = null;
        try {
            productModelResp = GsonUtils.fromJson(response, ProductModelResp.class);
        } catch (Exception e) {
            LogX.e(LOG_TAG, "parseQueryProductModelHelpResp:e=" + e);
        }
        if (productModelResp == null) {
            commonHandler.sendEmptyMessage(1543);
            return;
        }
        List<ProductModelData> datas = productModelResp.getData();
        if (datas == null || datas.size() == 0) {
            commonHandler.sendEmptyMessage(1543);
            return;
        }
        // Only the first model entry is used; any others are ignored.
        ProductModelData data = datas.get(0);
        mDeviceBindBean = new DeviceBindBean();
        mDeviceBindBean.setInstruction(data.getModelDescription());                                     //  配网文档描述
        // Example: skuCodeList ["A1", "B2"] gives "[A1, B2]". The length is over 2, so the
        // brackets are cut to "A1, B2", and the comma is replaced to give "A1/ B2". An empty list
        // gives "[]", which becomes "".
        String skuCode = data.getSkuCodeList() == null ? "" : data.getSkuCodeList().toString();
        if (!TextUtils.isEmpty(skuCode) && (skuCode.length() > 2)) {
            mDeviceBindBean.setModelName(skuCode.substring(1, skuCode.length() - 1).replaceAll(",", "/"));
        } else {
            mDeviceBindBean.setModelName("");
        }
        mDeviceBindBean.setProductName(data.getModelName());                                            //  产品名称
        // The same icon URL fills four fields of the bean.
        mDeviceBindBean.setModelResourceId(data.getModelIconUrl());                                     //  图标地址
        mDeviceBindBean.setModelUrl(data.getModelIconUrl());
        mDeviceBindBean.setResourceId(data.getModelIconUrl());
        mDeviceBindBean.setImageUrl(data.getModelIconUrl());
    }

    /**
     * Skipped when offline, in which case the video button stays hidden as set in initVideoStudy.
     */
    private void queryModelBindHelp() {
        if (!SnHttpUtil.isNetworkConnected()) {
            return;
        }
        new QueryModelBindHelpHandler(this, commonHandler).queryModelBindHelp(mModeId);
    }

    /**
     * Builds and starts the next screen from the current fields. It does not finish this activity,
     * so back returns here.
     */
    private void sendPacketData2() {
        //  设备信息
        Intent mDeviceInfoActivityInt = new Intent();
        // BLE flow: sends the device, bean, typed credentials, bind mode and the original modelId
        // extra to ConnectingBleActivity.
        if ("47".equals(mBindMode)) {
            mDeviceInfoActivityInt.putExtra("bleDevice", mBleDevice);
            mDeviceInfoActivityInt.putExtra("deviceBindBean", mDeviceBindBean);
            mDeviceInfoActivityInt.putExtra("ssid", config_ssid_input.getText().toString());
            mDeviceInfoActivityInt.putExtra("password", mPasswordInputField.getText().toString());
            mDeviceInfoActivityInt.putExtra("bind", mBindMode);
            mDeviceInfoActivityInt.putExtra("modelId", getIntent().getStringExtra("modelId"));
            mDeviceInfoActivityInt.setClass(AddDeviceActivity.this, ConnectingBleActivity.class);
            startActivity(mDeviceInfoActivityInt);
        } else {
            mDeviceInfoActivityInt.putExtra("deviceType", mDeviceType);
            mDeviceInfoActivityInt.putExtra("ssid", config_ssid_input.getText().toString());
            mDeviceInfoActivityInt.putExtra("password", mPasswordInputField.getText().toString());
            mDeviceInfoActivityInt.putExtra("serialNo", mSerialNo);
            mDeviceInfoActivityInt.putExtra("serialVerifyCode", mSerialVerifyCode);
            mDeviceInfoActivityInt.putExtra("macId", mMacId);
            // A new manager replaces the cached one, so ipAddr is the address at the moment of the
            // jump rather than when the page opened.
            mWifiManager = new CaldeRioWifiManager(this);
            ipAddr = mWifiManager.getCurrentIpAddressConnectedInt();
            LogX.i("calderio", "IP:" + ipAddr);
            mDeviceInfoActivityInt.putExtra("ipAddr", ipAddr);                                  //  传递当前IP地址
            if(!TextUtils.isEmpty(mSkuCode)){
                mDeviceInfoActivityInt.putExtra("SkuCode", mSkuCode);
            }
            mDeviceInfoActivityInt.putExtra("deviceBindBean", mDeviceBindBean);
            mDeviceInfoActivityInt.putExtra("bind", mBindMode);
            mDeviceInfoActivityInt.putExtra("modelId", getIntent().getStringExtra("modelId"));
            // Forwarded straight from this activity's intent; it is null when that extra was
            // absent.
            mDeviceInfoActivityInt.putExtra("mideaQRCode",getIntent().getStringExtra("mideaQRCode"));
            mDeviceInfoActivityInt.setClass(AddDeviceActivity.this, DeviceBindTipsActivity.class);
            startActivity(mDeviceInfoActivityInt);
        }
    }

    //  界面处理相关
    private void setTitle(DeviceBindBean bean) {
        // The bean argument is not used; the title is left empty and only the back button and bar
        // style are set.
        setSubPageTitle("");
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hideBottomLine(false);
        setTitleBarColor(R.color.transparent);
    }

    /**
     * Binds the views only; click listeners and the password display are set later in
     * setViewClickListeners, after the intent data is read.
     */
    private void initViews() {
        mWifiButton = findViewById(R.id.wifi_setting_btn);
        mWifiButton.setOnClickListener(this);
        mNoWifiLayout = findViewById(R.id.add_device_no_wifi_layout);
        mPWDCheckBox = findViewById(R.id.password_show);
        mSendDataPackets_2 = findViewById(R.id.config_start_button_2);
        config_ssid_input = findViewById(R.id.config_ssid_input);
        mPasswordInputField = findViewById(R.id.config_passwd_input);
        mGateWayIPInputField = findViewById(R.id.config_gateway_input);
        mDeviceNameInputField = findViewById(R.id.config_device_name_input);

        config_ssid_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit of the SSID field, passing the new text and the dialog
                // manager to the Wi-Fi manager.
                getWiFiManagerInstance().getSSIDCloseDialog(mDialogManager, config_ssid_input.getText().toString());
            }
        });

        iv_wifi_list = findViewById(R.id.iv_wifi_list);
        title_tips_tv = findViewById(R.id.title_tips_tv);
        second_title_tips_tv = findViewById(R.id.second_title_tips_tv);
        help_tips_tv = findViewById(R.id.help_tips_tv);

    }

    /**
     * Shows the scan list under the window's decor view. This activity is the dismiss listener, so
     * a selection arrives in onDismiss.
     */
    private void showWifiListPop(List<ScanResult> wifiList) {
        WifiListListPopMenu mPopSpAdapter = new WifiListListPopMenu(this, getWiFiManagerInstance(), wifiList);
        mPopSpAdapter.showAsDropDown(getWindow().getDecorView());
        mPopSpAdapter.setOnShowDismissListener(this);
    }

    /**
     * Starts with the box unchecked and the password in plain text; checking the box masks it.
     */
    private void setViewClickListeners() {
        mSendDataPackets_2.setOnClickListener(this);
        //checkbox 改变
        mPWDCheckBox.setChecked(false);
        //文本以明文显示
        mPasswordInputField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mPWDCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                if (ischecked) {//如果选中，隐藏密码
                    mPasswordInputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {//否则显示密码
                    mPasswordInputField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Changing the transformation resets the cursor, so it is moved back to the end of
                // the text.
                mPasswordInputField.setSelection(mPasswordInputField.getText().length());
            }
        });

        iv_wifi_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the Wi-Fi manager's current scan list when tapped and hides the keyboard
                // so it does not cover the popup.
                List<ScanResult> wifiList = getWiFiManagerInstance().getWifiList();
                showWifiListPop(wifiList);
                AppUtils.hideInputMethod(AddDeviceActivity.this);
            }
        });

        help_tips_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the help page with the fixed key "11".
                HelpInfoActivity.actionStart(AddDeviceActivity.this, "11");
            }
        });
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. It clears the SSID and gateway on
     * supplicant disconnect, and on network state changes fills the fields and loads missing model
     * data.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores all events during startConnectWifi's attempt, so the temporary disconnects
            // it causes do not clear the fields the user entered.
            if (isNetworkConnecting) {
                return;
            }
            String action = intent.getAction();
            // A supplicant disconnect empties the SSID and gateway fields; a reconnect does not
            // refill them here.
            if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                boolean connected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
                if (!connected) {
                    config_ssid_input.setText("");
                    mGateWayIPInputField.setText("");
                }
            }
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo state = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only CONNECTED counts as connected; CONNECTING and the other states clear
                // isNetworkConnected.
                if (state.getState() == NetworkInfo.State.CONNECTED) {
                    wifiConnected();
                } else {
                    isNetworkConnected = false;
                }
                if (isNetworkConnected) {
                    mNoWifiLayout.setVisibility(View.GONE);
                    getInitData();
                } else {
                    //  如果当前是有网络的
                    if(!getWiFiManagerInstance().isWifiConnected()){
                        // Even without a CONNECTED event, the no-Wi-Fi layout is shown only if the
                        // manager also reports no Wi-Fi connection.
                        mNoWifiLayout.setVisibility(View.VISIBLE);
                    }else{
                        mNoWifiLayout.setVisibility(View.GONE);
                        getInitData();

                    }
                }
            }
        }
    };

    //网络相关方法
    private void wifiConnected() {
        // Fills the form from the live connection: SSID with its quotes removed and locked against
        // editing, the 5 GHz check, the gateway address, and the password saved for that SSID.
        isNetworkConnected = true;
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String wifiSSID = info.getSSID();
        config_ssid_input.setText(CaldeRioWifiManager.removeSSIDQuotes(wifiSSID));
        // Disabled and made unfocusable, so the SSID can then be changed only through the Wi-Fi
        // list popup.
        config_ssid_input.setEnabled(false);
        config_ssid_input.setFocusable(false);
        config_ssid_input.setFocusableInTouchMode(false);
        is5G(CommonUtils.getCurrentFrequency(this));
        String wiFiAddress = "0.0.0.0";
        if (wifi.getDhcpInfo() != null) {
            int ipAddress = wifi.getDhcpInfo().gateway;
            wiFiAddress = String.format("%d.%d.%d.%d",
                    ipAddress & 0xff, ipAddress >> 8 & 0xff,
                    ipAddress >> 16 & 0xff, ipAddress >> 24 & 0xff).toString();
        }
        mGateWayIPInputField.setText(wiFiAddress);                                                   //  网关地址
        // Empty when no password was saved under this SSID in next().
        mPasswordInputField.setText(SnSPUtils.getInstance().readPreferencesString(config_ssid_input.getText().toString(), ""));
    }

    /**
     * Shows or hides the no-Wi-Fi layout and returns whether Wi-Fi is connected. The from argument
     * is not used.
     */
    private boolean checkNetwork(String from) {
        if (!getWiFiManagerInstance().isWifiConnected()) {
            mNoWifiLayout.setVisibility(View.VISIBLE);
            return false;
        } else {
            mNoWifiLayout.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Lazily creates the shared manager and records the current IP at creation. getDeviceSSID sets
     * the field to null to force a fresh instance.
     */
    public CaldeRioWifiManager getWiFiManagerInstance() {
        if (mWifiManager == null) {
            mWifiManager = new CaldeRioWifiManager(this);
            ipAddr = mWifiManager.getCurrentIpAddressConnectedInt();
            LogX.i("calderio", "IP:" + ipAddr);
        }
        return mWifiManager;
    }

    // 界面点击监听
    @Override
    public void onClick(View v) {
        // Only the start button and the Wi-Fi settings button use this listener; the other views
        // have their own.
        int id = v.getId();
        if (id == R.id.config_start_button_2) {
            SnOldBehaviorReportManager.setElementNo("007003001");
            action();
        } else if (id == R.id.wifi_setting_btn) {
            // SDK 11 and above open the general settings screen; older versions open wireless
            // settings.
            if (Build.VERSION.SDK_INT > 10) {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            } else {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        }
    }

    /**
     * Checks in order: Wi-Fi connected, password present if the bind mode needs one, SSID accepted
     * by the Wi-Fi manager. Then it either connects to the typed SSID or goes straight on.
     */
    private void action() {
        if (checkNetwork("bUTTON")) {
            // An empty password is refused only when DeviceUtils.isNeedWifiPsw accepts the bind
            // mode; other modes allow open networks.
            if(TextUtils.isEmpty(mPasswordInputField.getText().toString())){
                if (DeviceUtils.isNeedWifiPsw(mBindMode)) {
                    displayToast(R.string.need_wifi_psw);
                    return;
                }
            }
            if (!getWiFiManagerInstance().isAvailableSSID(mDialogManager, config_ssid_input.getText().toString())) {
                return;
            }
            // The phone must be on the chosen network before the next step. If the typed SSID
            // differs from the current one, a connection is attempted first and next() runs only
            // after it succeeds.
            if (!TextUtils.equals(config_ssid_input.getText().toString(), getWiFiManagerInstance().getCurrentSSID())) {
                startConnectWifi();
            } else {
                next();
            }
        }
    }

    /**
     * Connecting blocks, so it runs on a new thread. isNetworkConnecting stays true until the
     * connection succeeds or a button in the failure dialog resets it.
     */
    private void startConnectWifi() {
        // Set before the thread starts, so the broadcast receiver ignores the disconnect and
        // reconnect events this attempt causes.
        isNetworkConnecting = true;
        displayProgressDialog("正在连接wifi");
        final String mSsid = config_ssid_input.getText().toString();
        final String mPassword = mPasswordInputField.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The SSID and password are copied into finals before the thread starts, so later
                // edits to the fields do not affect this attempt. The 3000 value is passed to
                // connectingWiFi unchanged.
                if (mSuningWifiManager.connectingWiFi(mSsid, mPassword, 3000)) {
                    connectSuccess();
                } else {
                    connectFail();
                }
            }
        }).start();
    }

    /**
     * Called on the connecting thread; switches to the UI thread before touching dialogs.
     */
    private void connectSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isNetworkConnecting = false;
                LogX.e("AddDeviceActivity", "wifi连接成功");
                hideProgressDialog();
                next();
            }
        });
    }

    /**
     * Leaves isNetworkConnecting set until the user presses a dialog button, so the receiver stays
     * quiet while the dialog is shown.
     */
    private void connectFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                LogX.e("AddDeviceActivity", "wifi连接失败");
                // Both buttons clear isNetworkConnecting; only "去设置" also opens system settings,
                // using the same SDK check as onClick.
                View.OnClickListener sureClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isNetworkConnecting = false;
                        if (Build.VERSION.SDK_INT > 10) {
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        } else {
                            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    }
                };
                View.OnClickListener cancleClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isNetworkConnecting = false;
                    }
                };
                displayAlertDialog("WIFI连接失败,请到系统设置页手动连接网络后重试", "去设置", "取消", sureClickListener, cancleClickListener);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from system settings or the Wi-Fi list updates the no-Wi-Fi layout. It is
        // changed only if isNetworkConnected is false and the layout is currently hidden.
        if(isNetworkConnected){
            mNoWifiLayout.setVisibility(View.GONE);
        }else{
            if(mNoWifiLayout.getVisibility() == View.GONE){
                if(!getWiFiManagerInstance().isWifiConnected()){
                    mNoWifiLayout.setVisibility(View.VISIBLE);
                }else{
                    mNoWifiLayout.setVisibility(View.GONE);
                }
            }
        }

        // With Wi-Fi present, the SSID is checked after a 500 ms delay. When the handler is
        // already null, it is checked immediately instead.
        if(mNoWifiLayout.getVisibility() == View.GONE){
            if(null!=commonHandler){

                // The handler was created on the main thread, so the runnable already runs there;
                // runOnUiThread then calls it directly.
                commonHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getWiFiManagerInstance().isAvailableSSID(mDialogManager, config_ssid_input.getText().toString());
                            }
                        });
                    }
                },500);

            }else{

                getWiFiManagerInstance().isAvailableSSID(mDialogManager, config_ssid_input.getText().toString());

            }
        }else{
            // Without Wi-Fi, any alert dialog from an earlier SSID check is hidden.
            hideCustomDialog(DialogAccessorType.ALERTACCESSOR);
        }
    }

    /**
     * Runs on the main thread through CommonHandler; the codes come from the two requests here and
     * from QueryModelBindHelpHandler.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            // Ends this screen through goReScanTipsActivity, so setup cannot continue without the
            // third-party type.
            case BOARDLINK_GET_TYPE_FAIL:
                ToastUtil.showToast(AddDeviceActivity.this, "获取Boardlink Type失败", Toast.LENGTH_LONG);
                goReScanTipsActivity();
                break;
            // The product model request failed. The wait in next() ends, and if the user was
            // waiting the jump goes on with a null mDeviceBindBean.
            case 1543:
                mDataRequesetOver = true;
                if (mWaitGetBindBeanAndJumpAuto) {
                    hideProgressDialog();
                    try {
                        sendPacketData2();
                    } catch (Exception e) {
                        LogX.e(LOG_TAG, "commonHandler:e=" + e);
                    }
                    mWaitGetBindBeanAndJumpAuto = false;
                }
                break;
            // msg.obj carries the bind-help data, whose video URL decides whether the video button
            // is shown.
            case 16384:
                QueryModelBindHelpData modelBindHelpData = (QueryModelBindHelpData) msg.obj;
                doQueryModelBindHelpSuccess(modelBindHelpData);
                break;
            case 16385:
                String errorMessage = (String) msg.obj;
                doQueryModelBindHelpFail(errorMessage);
                break;
            default:
                break;
        }
    }

    /**
     * An error here leaves the video button hidden, as initVideoStudy set it.
     */
    private void doQueryModelBindHelpFail(String errorMessage) {
    }

    private String mBindHelpVideoUrl;

    /**
     * A null result changes nothing; otherwise the video URL is kept for the button and decides
     * whether it is shown.
     */
    private void doQueryModelBindHelpSuccess(QueryModelBindHelpData modelBindHelpData) {
        if (null != modelBindHelpData) {
            mBindHelpVideoUrl = modelBindHelpData.getBindHelpVideo();
            if (!TextUtils.isEmpty(mBindHelpVideoUrl)) {
                showVideoStudy();
            } else {
                hideVideoStudy();
            }
        }

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss(ScanResult selectedWifi, int position,String pwd) {
        try {
            // Any exception in this block, such as from a null SSID or password, is caught and
            // ignored, leaving the fields as far as they were set.
            LogX.e(LOG_TAG, "selectedWifi.ssid"+selectedWifi.SSID+"position:"+position);

            // Unlike wifiConnected, the SSID field is not locked here, and the password comes from
            // the popup rather than from preferences.
            config_ssid_input.setText(CaldeRioWifiManager.removeSSIDQuotes(selectedWifi.SSID));
            mPasswordInputField.setText(pwd);
            mPasswordInputField.requestFocus();
            mPasswordInputField.setSelection(pwd.length());
            //是否支持5G
            is5G(selectedWifi.frequency);
        }catch (Exception e){

        }

    }


    /**
     * Closes this screen when a BleWifiConfigActivityStopEvent is posted, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleWifiConfigActivityStopEvent event) {
        this.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Cleanup mirrors onCreate. Clearing and nulling commonHandler makes the late network
     * callbacks skip their work, because they check it for null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        if (commonHandler != null) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
        // Must match the registerReceiver call in onCreate; it is called unconditionally here.
        unregisterReceiver(broadcastReceiver);
        unregisterBindFailRetry();
    }

    /**
     * Granting location access fills the SSID, password and gateway from the current connection,
     * and sets the flag that skips the explanation dialog.
     */
    @Override
    public void permissinSucceed(int RequestCode) {
        if (RequestCode == LOCATION_CODE) {
            SnSPUtils.getInstance().savePreferencesBoolean("isAllowLocationDeviceDialog",true);
            getDeviceSSID();
        }
    }

    /**
     * Failure closes the screen, as declining the explanation does.
     */
    @Override
    public void permissionFailing(int RequestCode) {
        if (RequestCode == LOCATION_CODE) {
            finish();
        }
    }

    /**
     * After a refusal, an explanation dialog is shown whose only button closes the screen.
     */
    @Override
    public void permissionRefused(int RequestCode) {
        if (RequestCode == LOCATION_CODE) {
            showPermissionDialog();
        }
    }

    /**
     * Fills the form after location permission is granted, reading the SSID through a fresh Wi-Fi
     * manager.
     */
    private void getDeviceSSID() {
        // Drops the cached manager so getWiFiManagerInstance builds a new one after the grant and
        // re-reads ipAddr.
        mWifiManager = null;
        String ssid = getWiFiManagerInstance().getCurrentSSID();
        // A null or empty SSID leaves the field editable, but the password and gateway are still
        // filled below.
        if (ssid != null && ssid.length() > 0) {
            config_ssid_input.setText(ssid);
            config_ssid_input.setEnabled(false);
            config_ssid_input.setFocusable(false);
            config_ssid_input.setFocusableInTouchMode(false);
            //是否支持5G
            is5G(CommonUtils.getCurrentFrequency(this));
        }
        // The password key is whatever the SSID field holds, which may be text the user typed.
        mPasswordInputField.setText(SnSPUtils.getInstance().readPreferencesString(config_ssid_input.getText().toString(), ""));                                    //  密码
        mGateWayIPInputField.setText(getWiFiManagerInstance().getGatewayIpAddress());                                                   //  网关地址
    }

    /**
     * Its single "我知道了" button closes the activity, so the screen cannot be used without location
     * access.
     */
    private void showPermissionDialog() {
        CommonDialog.showDialog(mContext, mContext.getResources().getString(R.string.common_location_title),
                mContext.getResources().getString(R.string.common_location_message),
                "",
                "我知道了",
                new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {
                        AddDeviceActivity.this.finish();
                    }
                });
    }

    /**
     * For a 5 GHz frequency, the field turns red, the hint asks for 2.4 GHz and the start button
     * is disabled. Any other frequency restores the normal hint and enables the button.
     */
    private void is5G(int frequency) {
        if (CommonUtils.is5GHzWifi(frequency)) {
            title_tips_tv.setText("选择家庭Wi-Fi");
            second_title_tips_tv.setText(Html.fromHtml("该设备配网<span style=\"color: red\">暂不支持5G</span>频段Wi-Fi"+"<br>请重新<span style=\"color: red\">选择2.4G</span>频段Wi-Fi"));
            config_ssid_input.setTextColor(getResources().getColor(R.color.red_light));
            mSendDataPackets_2.setEnabled(false);
        } else {
            title_tips_tv.setText("输入Wi-Fi密码");
            second_title_tips_tv.setText(Html.fromHtml("请确保是<span  style=\"color: black\">2.4G</span>频段<span style=\"color: black\">Wi-Fi</span>"+"<br>部分设备不支持中文名Wi-Fi"));
            config_ssid_input.setTextColor(getResources().getColor(R.color.color_333333));
            mSendDataPackets_2.setEnabled(true);
        }
    }

    /**
     * The video button is shown or hidden only through these two helpers, driven by the bind-help
     * result.
     */
    private void hideVideoStudy() {
        hideRightBtn();
    }

    private void showVideoStudy() {
        showRightBtn();
    }

    /**
     * Creates the title bar's right button and hides it; doQueryModelBindHelpSuccess shows it once
     * a video URL arrives.
     */
    private void initVideoStudy() {
        initRightBtn("视频教程", R.color.mainColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnOldBehaviorReportManager.setElementNo("007003002");
                // Reports the click even when no URL is known, and only then returns without
                // opening the player.
                if (TextUtils.isEmpty(mBindHelpVideoUrl)) {
                    return;
                }
                SnDeviceBindUtils.toPlayWebViewActivity(AddDeviceActivity.this, mBindHelpVideoUrl);
            }
        });
        hideRightBtn();//先默认隐藏，如果有视频请求到再显示
    }
}
