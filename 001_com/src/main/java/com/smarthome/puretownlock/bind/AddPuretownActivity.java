/*
 * Adds a Bluetooth door lock to the user's account. It scans for a lock whose advertised model
 * matches the model passed in, asks the server whether that lock is already bound, then gets a
 * master key from the lock SDK and sends it encrypted in a bind request. The lock SDK, the
 * discovery manager and the network tasks call back into the activity. Their results are turned
 * into Message codes and handled in one place by a Handler that holds the activity weakly. The
 * order is fixed: initData must have set up the SDK callback before discovery leads to
 * getMasterKey, and macId must be set by a scan match before the status and bind requests use it.
 */
package com.smarthome.puretownlock.bind;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dralefen.btlock.SnPuretownLockSDK;
import com.dralefen.btlock.callback.GetMasterKeyCallBack;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.bind.bean.ResponseBindStatusBeanNew;
import com.smarthome.puretownlock.utils.GlideCacheUtil;
import com.smarthome.puretownlock.utils.PuretownXXTeaUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.BindFailReasonBean;
import com.mivaro.smarthome.bean.BindHelpStep;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.bean.ProductModelData;
import com.mivaro.smarthome.bean.ProductModelResp;
import com.mivaro.smarthome.bean.QueryModelBindHelpData;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.bleconfig.bean.ScanRecordData;
import com.mivaro.smarthome.bleconfig.constants.SuningBleDiscoveryError;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleDiscoveryListener;
import com.mivaro.smarthome.bleconfig.manager.SuningBleDiscoveryManager;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.controler.device.QueryModelBindHelpHandler;
import com.mivaro.smarthome.db.manager.PuretownManager;
import com.mivaro.smarthome.db.model.PuretownDeviceInfo;
import com.mivaro.smarthome.http.task.QueryProductModelHelpTask;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.dialog.BaseDialog;
import com.mivaro.snblemodule.SnBleManager;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reached by its route path; the launcher is expected to pass "modelId" and "bind" extras, read in
 * getIntentData.
 */
@Route(path = "/puretownlock/AddPuretownActivity")
public class AddPuretownActivity extends FindDeviceBaseActivity {
    private static final String TAG = "AddPuretownActivity";
    /**
     * Id given to the product-model query; onResult only handles a result whose task id equals
     * this value.
     */
    private static final int QUERY_PRODUCT_MODEL_HELP_TASK_ID = 999;
    /**
     * Scan length handed to the discovery manager, 20 * 1000.
     */
    private static final long SCAN_TIME = 20 * 1000;
    /**
     * Limit on how many times a bind answered with DEVICE_REBIND_CODE is sent again before it is
     * reported as a failure.
     */
    private static final int MAX_RETRY_COUNT = 3;
    private static final String DEVICE_REBIND_CODE = "1209";
    /**
     * Delay before each resend, passed to postDelayed, so 5000 ms.
     */
    private static final int DEVICE_REBIND_RELAY = 5*1000;
    /**
     * Passed to showBindProgressNew; when that progress ends without the user dismissing it,
     * setProgressCancel(false) reports a connect timeout.
     */
    private static final int PROGRESS_MAX_TIME = 60;
    /**
     * Timeout for the bind request, set with setTimeOutMs, so 10000 ms.
     */
    private static final int MAX_BIND_TIME = 10 * 1000;
    private SuningBleDiscoveryManager bleDiscoveryManager;
    /**
     * Set once a matching lock is found, so that handleDiscoveryComplete does not report "no
     * device found" after a match.
     */
    private boolean isDiscoveryBle;
    /**
     * macId holds the MAC of the matched lock and is used as deviceId, mac and uuid in requests,
     * in preference keys and in SDK calls.
     */
    private String modelId, bind, macId;
    /**
     * Master key after XXTEA encryption and Base64 encoding; it is sent to the server and then
     * stored in the local lock database once the bind succeeds.
     */
    private String mEncryptedMasterkeyStr;
    //从门锁SDK回调中拿到的masterKey
    private String mMasterKey;
    private CommonHandler commonHandler;
    private RelativeLayout mAddDeviceLayout;
    private ImageView mIvAddDevice;
    private TextView mTvAddDevice;
    private Button mBtnConnectDevice;
    private Dialog dialog;
    private DeviceBindBean mDeviceBindBean;
    private RelativeLayout mBleNoEnable;
    private BluetoothStateBroadcastReceive mReceive;
    private Button mBtnOpenBle;
    /**
     * Number of resends already made for DEVICE_REBIND_CODE; it is compared with MAX_RETRY_COUNT.
     */
    private int reSendRequetTime = 0;
    /**
     * Kept in a field only so onDestroy can cancel a bind request that is still pending.
     */
    private MyNetWorkWithJsonParamsTask task;
    private static final int LOCATION_CODE = 17;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_puretown);
        commonHandler = new CommonHandler(this);
        getIntentData();
        initData();
        initView();
        setListener();
        registerBluetoothReceiver();
        queryModelBindHelp();
    }

    @Override
    public void onDestroy() {
        if (null != mReceive) {
            unregisterReceiver(mReceive);
            mReceive = null;
        }
        if (bleDiscoveryManager != null) {
            bleDiscoveryManager.stopBleScan();
            bleDiscoveryManager = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }

        if (null != commonHandler) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
        GlideCacheUtil.getInstance().clearImageAllCache(getApplicationContext());
        SnPuretownLockSDK.getInstance().breakallop(macId);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!checkPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"})) {
            requestPermission(AddPuretownActivity.this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, LOCATION_CODE);
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {

    }

    @Override
    public void permissionRefused(int requestCode) {
        showPermissionDialog();
    }

    @Override
    public void permissionFailing(int requestCode) {
        showPermissionDialog();
    }

    /**
     * @return 登录ID；若登录ID为空则提示登录状态失效并跳转至登录页面，返回空字符串
     */
    private String commonGetUserId() {
        UserBean userBean = SnSdkManager.getInstance().getUserBean();
        if (userBean == null) {
            TipToast.tip("登录状态已失效");
            ModuleManager.gotoLoginActivity(this);
            finish();
            return "";
        } else {
            String userString = userBean.userId;
            if (StringUtil.isBlank(userString)) {
                TipToast.tip("登录状态已失效");
                ModuleManager.gotoLoginActivity(this);
                finish();
                return "";
            }
            return userString;
        }
    }

    /**
     * Sends the bind-status query with the given JSON body and passes the raw response or the
     * error message to callBack.
     */
    private void isShowForBind(String paramsJson, final IBaseModel.CallBack<String> callBack) {
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.isShow4Bind, 10, paramsJson, true, new DoNetInterFace() {

            @Override
            public void getFail(int errorCode, String errorMsg) {
                callBack.fail(errorMsg);
            }

            @Override
            public void getSuccess(String response) {
                callBack.success(response);
            }
        });
        task.execute();
    }

    /**
     * Builds mDeviceBindBean from the first product model returned. Any parse error, empty list,
     * null entry or null SKU list sends 1543 instead, which handleMessage treats in its default
     * branch by hiding the progress views.
     */
    private void parseQueryProductModelHelpResp(String result) {
        // Recreates the handler if it is null, so the 1543 message below can still be sent.
        if (commonHandler == null) {
            commonHandler = new CommonHandler(this);
        }
        ProductModelResp productModelResp = null;
        try {
            productModelResp = GsonUtils.fromJson(result, ProductModelResp.class);
        } catch (Exception e) {
        }
        if (productModelResp == null) {
            commonHandler.sendEmptyMessage(1543);
            return;
        }
        List<ProductModelData> productModelDatas = productModelResp.getData();
        if (productModelDatas == null || productModelDatas.size() == 0) {
            commonHandler.sendEmptyMessage(1543);
            return;
        }
        ProductModelData productModelData = productModelDatas.get(0);
        if (productModelData == null) {
            commonHandler.sendEmptyMessage(1543);
            return;
        }
        mDeviceBindBean = new DeviceBindBean();
        mDeviceBindBean.setInstruction(productModelData.getModelDescription());
        List<String> skuCodeList = productModelData.getSkuCodeList();
        if (skuCodeList == null) {
            commonHandler.sendEmptyMessage(1543);
            return;
        }
        // Shows the SKU list without its brackets and with commas turned to slashes: ["A1","B2"]
        // gives "[A1, B2]", then "A1/ B2". An empty list gives "[]", which has length 2, so the
        // model name becomes "".
        String skuCodeStr = skuCodeList.toString();
        if (StringUtil.isNotBlank(skuCodeStr) && skuCodeStr.length() > 2) {
            mDeviceBindBean.setModelName(skuCodeStr.substring(1, skuCodeStr.length() - 1).replaceAll(",", "/"));
        } else {
            mDeviceBindBean.setModelName("");
        }
        mDeviceBindBean.setProductName(productModelData.getModelName());
        mDeviceBindBean.setModelResourceId(productModelData.getModelIconUrl());
        mDeviceBindBean.setModelUrl(productModelData.getModelIconUrl());
        // The same icon URL fills all four image fields of the bind bean.
        mDeviceBindBean.setResourceId(productModelData.getModelIconUrl());
        mDeviceBindBean.setImageUrl(productModelData.getModelIconUrl());
    }

    /**
     * Does nothing when offline; otherwise the result is parsed on success and failed results are
     * ignored.
     */
    private void getDeviceBindBean(String modelId) {

        boolean isNetwork = HttpUtil.isNetworkConnected();
        if (!isNetwork) {
            return;
        }
        QueryProductModelHelpTask task = new QueryProductModelHelpTask();
        task.setModelId(modelId);
        task.setId(QUERY_PRODUCT_MODEL_HELP_TASK_ID);
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                LogX.e("System", "response:" + result.getData());
                if (QUERY_PRODUCT_MODEL_HELP_TASK_ID == task.getId()) {
                    if (result.isSuccess()) {
                        String responseData = (String) result.getData();
                        parseQueryProductModelHelpResp(responseData);
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Uses only the first help step: its image goes into mIvAddDevice and its text into
     * mTvAddDevice, with null fields turned into non-null strings.
     */
    private void doQueryModelBindHelpSuccess(QueryModelBindHelpData result) {
        if (result == null) {
            return;
        }
        List<BindHelpStep> bindHelpSteps = result.getBindHelpStep();
        if (bindHelpSteps != null && bindHelpSteps.size() > 0) {
            BindHelpStep bindHelpStep = bindHelpSteps.get(0);
            if (bindHelpStep == null) return;
            String pictureUrl = StringUtil.getNotNullStr(bindHelpStep.getStepImg());
            String bindGuide = StringUtil.getNotNullStr(bindHelpStep.getStepDesc());
            ImageLoaderUtil.getInstance().displayImage(AddPuretownActivity.this, R.drawable.default_background_small, pictureUrl, mIvAddDevice);
            mTvAddDevice.setText(bindGuide);
        }
    }

    private void getIntentData() {
        if (getIntent() != null) {
            modelId = getIntent().getStringExtra("modelId");
            bind = getIntent().getStringExtra("bind");
        }
    }

    private void initData() {
        // Sets up the BLE layer and the lock SDK. The master-key callback registered here
        // continues the flow once SnPuretownLockSDK.getMasterKey is called after the bind-status
        // check.
        SnBleManager.getInstance().initSnBle(getApplication());
        SnPuretownLockSDK.getInstance().initPuretownSDK(true, new GetMasterKeyCallBack() {
            @Override
            public void onGetMasterKeySuccess(String masterKey) {
                LogX.d(TAG, "get masterKey success");
                getMasterKeySuccess(masterKey);
            }

            @Override
            public void onGetMasterKeyFail(boolean state) {
                LogX.d(TAG, "get masterKey fail , state = " + state);
                sendFailMessage(getResources().getString(R.string.puretown_fail_desc));
            }
        }, null, null);
    }

    private void initView() {
        this.setSubPageTitle(getString(R.string.puretown_add_device));
        this.displayBackBtn(this);
        mAddDeviceLayout = findViewById(R.id.add_device_layout);
        mIvAddDevice = findViewById(R.id.iv_add_puretown_device);
        mTvAddDevice = findViewById(R.id.tv_add_puretown_device);
        mBtnConnectDevice = findViewById(R.id.bt_connect_device);
        mBleNoEnable = findViewById(R.id.ble_no_enable_layout);
        mBtnOpenBle = findViewById(R.id.open_ble_button);
        // Shows either the "Bluetooth off" layout or the add-device layout, based on the adapter
        // state when the view is built; the receiver keeps them in sync afterwards.
        if (SnBleManager.getInstance().isBlueEnable()) {
            mBleNoEnable.setVisibility(View.GONE);
            mAddDeviceLayout.setVisibility(View.VISIBLE);
        } else {
            mBleNoEnable.setVisibility(View.VISIBLE);
            mAddDeviceLayout.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mBtnOpenBle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the system Bluetooth settings; the layouts change when the receiver
                // sees STATE_ON.
                Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
            }
        });
        mBtnConnectDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNetworkConnect = ApplicationUtils.getInstance().isNetworkConnected();
                if (!isNetworkConnect) {
                    TipToast.tip("网络异常，请稍后重试");
                    return;
                }
                // Runs initData again when the SDK reports no getTbta() value, so the master-key
                // callback is in place before scanning.
                if (SnPuretownLockSDK.getInstance().getTbta() == null) {
                    initData();
                }
                showBindProgressNew(PROGRESS_MAX_TIME);
                startBleDiscovery();
            }
        });
    }

    /**
     * Stops and drops any earlier scan before starting a new one, so repeated taps do not run two
     * scans. All three listener results go to the handle* methods.
     */
    private void startBleDiscovery() {
        if (bleDiscoveryManager != null) {
            bleDiscoveryManager.stopBleScan();
            bleDiscoveryManager = null;
        }
        bleDiscoveryManager = new SuningBleDiscoveryManager(this, SCAN_TIME);
        bleDiscoveryManager.startBleScan(new ISuningBleDiscoveryListener() {
            @Override
            public void onDiscovery(BleDevice bleDevice, ScanRecordData scanRecordData) {
                handleDiscoveryProcess(bleDevice, scanRecordData);
            }

            @Override
            public void onDiscoveryFail(SuningBleDiscoveryError suningBleDiscoveryError) {
                handleDiscoveryFail(suningBleDiscoveryError);
            }

            @Override
            public void onDiscoveryComplete(List<BleDevice> bleDevices) {
                handleDiscoveryComplete();
            }
        });
    }

    /**
     * Keeps the key from the SDK and goes straight on to the bind request for the matched macId.
     */
    private void getMasterKeySuccess(String masterKey) {
        if (StringUtil.isBlank(masterKey)) {
            TipToast.tip("获取masterKey异常");
            showErrorDialog("2", getResources().getString(R.string.puretown_fail_desc), "4");
        }
        mMasterKey = masterKey;
        sendAddDeviceV4Request(macId, modelId);
    }

    /**
     * With resetFlag "1" the request also carries resetFlag and hisFlag "1", and the unread-log
     * counter for this MAC is set to 0 and its local admin logs are deleted before the query is
     * sent.
     */
    private void queryLockBindStatus(String resetFlag) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("deviceId", macId);
        hashMap.put("modelId", modelId);
        if ("1".equals(resetFlag)) {
            hashMap.put("resetFlag", resetFlag);
            hashMap.put("hisFlag", "1");
            ApplicationUtils.getInstance().savePreferencesInt("key_puretown_lock_unread_log_num" + macId, 0);
            PuretownManager.getInstance().deleteAdminLocalAllLog(macId);
        }
        String paramsJson = GsonUtils.toJson(hashMap);
        isShowForBind(paramsJson, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String data) {
                parseShowForBindResult(data);
            }

            @Override
            public void fail(Object error) {
                handleBindFail();
            }
        });
    }

    /**
     * A blank response, an unparsable response or a non-"0" responseCode all end in
     * handleBindFail.
     */
    private void parseShowForBindResult(String response) {
        if (StringUtil.isBlank(response)) {
            handleBindFail();
        } else {
            HttpItapigBaseBean httpItapigBaseBean = null;
            try {
                httpItapigBaseBean = GsonUtils.fromJsonObject(response, ResponseBindStatusBeanNew.class);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (httpItapigBaseBean != null && "0".equals(httpItapigBaseBean.getResponseCode())) {
                ResponseBindStatusBeanNew data = (ResponseBindStatusBeanNew) httpItapigBaseBean.getResponseData();
                if (data == null) {
                    handleBindFail();
                    return;
                }
                String bindStatus = data.getBindStatus();
                if (StringUtil.isBlank(bindStatus)) {
                    return;
                }
                // "0" means not bound, so the master key is requested and the bind continues in
                // getMasterKeySuccess. "1" only tells the user it is already bound to them. "2"
                // records fail code "1001", shows the error page and finishes.
                switch (bindStatus) {
                    case "0":
                        SnPuretownLockSDK.getInstance().getMasterKey(macId);
                        break;
                    case "1":
                        hideBindProgressNew();
                        TipToast.tip(R.string.puretown_has_bound_by_self);
                        break;
                    case "2":
                        hideBindProgressNew();
                        DeviceBindBaseManager.getInstance().setBindFailCode("1001");
                        showErrorDialog("2", "该设备已被他人绑定", "4");
                        finish();
                        break;
                    default:
                        hideBindProgressNew();
                        break;
                }
            } else {
                handleBindFail();
            }
        }
    }

    /**
     * Sends the bind only when mMasterKey is not blank; otherwise it just shows a toast. skuCode
     * and modelUrl are sent empty, and deviceName is added only once the product model has loaded.
     */
    private void sendAddDeviceV4Request(String macId, String modelId) {
        boolean isNetworkConnect = ApplicationUtils.getInstance().isNetworkConnected();
        if (!isNetworkConnect) {
            ToastUtil.showToast("网络异常，请稍后重试", Toast.LENGTH_SHORT);
            return;
        }
        Map<String, Object> hashMap = new HashMap<>();
        //macId赋值给mac
        hashMap.put("mac", macId);
        hashMap.put("deviceId", macId);
        hashMap.put("uuid", macId);
        hashMap.put("modelId", modelId);
        hashMap.put("skuCode", "");
        hashMap.put("modelUrl", "");
        hashMap.put("familyId", ApplicationUtils.getInstance().getmCurrentFamilyId());
        if (mDeviceBindBean != null) {
            hashMap.put("deviceName", mDeviceBindBean.getProductName());
        }
        Map<String, String> extraInforMap = new HashMap<>();
        String xxTeaKey = "YOUR_XXTEA_KEY";
        if (StringUtil.isNotBlank(mMasterKey)) {
            // The master key is encrypted with XXTEA, then Base64-encoded, and sent as JSON text
            // inside extraInfo.
            mEncryptedMasterkeyStr = PuretownXXTeaUtils.puretownBase64EncryptXXTea(mMasterKey, xxTeaKey);
            extraInforMap.put("masterKey", mEncryptedMasterkeyStr);
            hashMap.put("extraInfo", GsonUtils.toJson(extraInforMap));
            String json = GsonUtils.toJson(hashMap);
            task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.bind, 10, json, true, new DoNetInterFace() {
                @Override
                public void getFail(int errorCode, String errorMsg) {
                    LogX.d(TAG, "desc:" + errorMsg);
                    // Hides the progress dialog on the UI thread; the error itself goes through
                    // the handler as message 1537.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                    sendFailMessage(errorMsg);
                }

                @Override
                public void getSuccess(String response) {
                    // A null response is only logged, so the progress views stay as they are.
                    if (response == null) {
                        LogX.e(TAG, "绑定失败！");
                        return;
                    }
                    LogX.e(TAG, "MyNetWorkWithJsonParamsTask的请求结果：" + response);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                    parseResp(response);
                }
            });
            task.setTimeOutMs(MAX_BIND_TIME);
            task.execute();
        } else {
            ToastUtil.showToast("绑定异常！", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Code "0" stores the fail code, hides progress, posts the success message and saves the
     * device locally. DEVICE_REBIND_CODE resends after DEVICE_REBIND_RELAY. Any other code posts a
     * failure with the server message.
     */
    private void parseResp(String response) {
        HttpItapigBaseBean httpItapigBaseBean = null;
        try {
            httpItapigBaseBean = GsonUtils.fromJsonObject(response, BindRespBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (httpItapigBaseBean == null) {
            LogX.e(TAG, "绑定失败！");
            sendFailMessage(getResources().getString(R.string.puretown_fail_desc));
        } else {
            String responseCode = httpItapigBaseBean.getResponseCode();
            switch (responseCode) {
                case "0":
                    DeviceBindBaseManager.getInstance().setBindFailCode(responseCode);
                    hideBindProgressNew();
                    sendSuccessMessage((BindRespBean) httpItapigBaseBean.getResponseData());
                    saveDeviceInfoToPureTownDb();
                    break;
                case DEVICE_REBIND_CODE:
                    // With the counter starting at 0, the first three DEVICE_REBIND_CODE answers
                    // (counts 0, 1, 2) each schedule a resend 5000 ms later. The fourth one
                    // reports failure.
                    if (reSendRequetTime < MAX_RETRY_COUNT) {
                        if (commonHandler != null) {
                            // The resend is skipped if the handler is already gone, but the
                            // counter is still increased.
                            commonHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendAddDeviceV4Request(macId, modelId);
                                }
                            }, DEVICE_REBIND_RELAY);
                        }
                        reSendRequetTime++;
                    } else {
                        DeviceBindBaseManager.getInstance().setBindFailCode(responseCode);
                        LogX.d(TAG, "reSendRequetTime===>>>" + reSendRequetTime);
                        sendFailMessage(StringUtil.getNotNullStr(httpItapigBaseBean.getResponseMsg()));
                    }
                    break;
                default:
                    DeviceBindBaseManager.getInstance().setBindFailCode(responseCode);
                    sendFailMessage(StringUtil.getNotNullStr(httpItapigBaseBean.getResponseMsg()));
                    break;
            }
        }
    }

    /**
     * Stores the MAC and the encrypted master key, not the raw key, in the local lock database.
     */
    private void saveDeviceInfoToPureTownDb() {
        PuretownDeviceInfo deviceInfo = new PuretownDeviceInfo();
        deviceInfo.setMAC(macId);
        deviceInfo.setMASTERKEY(mEncryptedMasterkeyStr);
        PuretownManager.getInstance().saveDeviceInfo(deviceInfo);
    }

    /**
     * Posts code 1537 with the message text; handleMessage hides both progress views and shows the
     * error page with that text.
     */
    private void sendFailMessage(String responseMsg) {
        if (commonHandler != null) {
            Message message = commonHandler.obtainMessage();
            message.what = 1537;
            message.obj = responseMsg;
            commonHandler.sendMessage(message);
        }
    }

    /**
     * Posts code 1536 with the bind response; handleMessage handles it on the handler's thread.
     */
    private void sendSuccessMessage(BindRespBean data) {
        if (commonHandler != null) {
            Message message = commonHandler.obtainMessage();
            message.obj = data;
            message.what = 1536;
            commonHandler.sendMessage(message);
        }
    }

    /**
     * True only when this activity's modelId is set, equals the model advertised in the scan
     * record, and the record's configFlag is exactly "1".
     */
    private boolean getConfigStateFlag(String modelId, String configFlag) {
        return StringUtil.isNotBlank(this.modelId) && this.modelId.equals(modelId) && "1".equals(configFlag);
    }

    private void queryModelBindHelp() {
        boolean isNetwork = HttpUtil.isNetworkConnected();
        if (!isNetwork) {
            return;
        }
        // The query handler is given commonHandler; its results come back as 16384 with
        // QueryModelBindHelpData or 16385 with an error string.
        QueryModelBindHelpHandler deviceHandler = new QueryModelBindHelpHandler(this, commonHandler);
        deviceHandler.queryModelBindHelp(modelId);
    }

    /**
     * When Bluetooth turns off, the scan is stopped, SDK operations for the MAC are broken off, a
     * failure is posted and the activity finishes.
     */
    private void offBlueTooth() {
        mBleNoEnable.setVisibility(View.VISIBLE);
        mAddDeviceLayout.setVisibility(View.GONE);
        if (bleDiscoveryManager != null) {
            bleDiscoveryManager.stopBleScan();
        }
        hideBindProgressNew();
        SnPuretownLockSDK.getInstance().breakallop(macId);
        sendFailMessage(getString(R.string.puretown_bluetooth_was_disabled));
        finish();
    }

    private void onBlueTooth() {
        mBleNoEnable.setVisibility(View.GONE);
        mAddDeviceLayout.setVisibility(View.VISIBLE);
    }

    private void registerBluetoothReceiver() {
        if (null == mReceive) {
            mReceive = new BluetoothStateBroadcastReceive();
        }
        // Only ACTION_STATE_CHANGED is acted on in onReceive; the other two actions are registered
        // but not checked there.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        AddPuretownActivity.this.registerReceiver(mReceive, filter);
    }

    /**
     * Opens the success page only when the product model has loaded, because the name and model
     * URL come from mDeviceBindBean.
     */
    private void showSuccessDialog() {
        if (mDeviceBindBean != null) {
            String name = StringUtil.getNotNullStr(mDeviceBindBean.getProductName());
            DeviceBindResultManager.getInstance().goBindSuccessNew(getActivity(), name, modelId, macId, bind, "", mDeviceBindBean.getModelUrl());
        }
    }

    /**
     * Falls back to empty product and model names when the product model has not loaded.
     */
    private void showErrorDialog(String bindResult, String errorReason, String failStep) {
        String productName = "";
        String modelName = "";
        if (mDeviceBindBean != null) {
            productName = StringUtil.getNotNullStr(mDeviceBindBean.getProductName());
            modelName = StringUtil.getNotNullStr(mDeviceBindBean.getModelName());
        }
        BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(productName, modelId, macId, bindResult, errorReason, failStep, bind, "", "", modelName);
        DeviceBindResultManager.getInstance().goBindFailNew(getActivity(), bindFailReasonBean);
    }

    @Override
    public void setProgressCancel(boolean isDissMissed) {
        if (bleDiscoveryManager != null) {
            bleDiscoveryManager.stopScan(false);
        }
        SnPuretownLockSDK.getInstance().breakallop(macId);
        if (isDissMissed) {
            LogX.d(TAG, "用户主动点击了取消");
        } else {
            LogX.d(TAG, "超时");
            showErrorDialog("2", getResources().getString(R.string.puretown_connect_out_time), "4");
        }
    }

    /**
     * Shared failure end for status-query and discovery errors: hides the bind progress and shows
     * the generic failure page.
     */
    private void handleBindFail() {
        hideBindProgressNew();
        showErrorDialog("2", getResources().getString(R.string.puretown_fail_desc), "4");
    }

    /**
     * The first advertisement that passes getConfigStateFlag is taken as the target: its MAC is
     * recorded, scanning and the BLE manager are stopped, and the status query is sent with the
     * record's resetFlag.
     */
    private void handleDiscoveryProcess(BleDevice bleDevice, ScanRecordData scanRecordData) {
        if (bleDevice != null && scanRecordData != null && getConfigStateFlag(scanRecordData.getModelId(), scanRecordData.getConfigFlag())) {
            macId = bleDevice.getMac();
            LogX.e(TAG, "getConfigFlag = 1,macId =" + macId);
            LogX.e(TAG, "scanRecorData = " + scanRecordData.toString());
            isDiscoveryBle = true;
            bleDiscoveryManager.stopBleScan();
            SnBleManager.getInstance().destroy();
            queryLockBindStatus(scanRecordData.getResetFlag());
        }
    }

    private void handleDiscoveryComplete() {
        // isFinishing() stops a "not found" error from appearing while the activity is already
        // closing.
        if (!isDiscoveryBle && !isFinishing()) {
            TipToast.tip(R.string.puretown_not_find_devices);
            handleBindFail();
        }
    }

    /**
     * A null error is ignored; every other error shows its toast, if it has one, and then always
     * ends in handleBindFail.
     */
    private void handleDiscoveryFail(SuningBleDiscoveryError suningBleDiscoveryError) {
        if (suningBleDiscoveryError == null) {
            return;
        }
        switch (suningBleDiscoveryError) {
            case BLE_NOT_SUPPORTED:
                TipToast.tip(R.string.puretown_ble_not_support);
                break;
            case BT_NOT_ENABLED:
                TipToast.tip(R.string.puretown_ble_is_not_open);
                break;
            case LOCATION_NOT_PERMISSION:
                TipToast.tip(R.string.puretown_has_no_location_permission);
                break;
            case LOCATION_NOT_ENABLED:
                TipToast.tip(R.string.puretown_open_GPS_plz);
                break;
            default:
                break;
        }
        handleBindFail();
    }

    /**
     * Runs on the handler's thread. 16384 also starts the product-model query, whose parse errors
     * come back as 1543, a code with no case here, so they land in the default branch.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case 1536:
                String userId = commonGetUserId();
                if (StringUtil.isBlank(userId)) {
                    LogX.e(TAG, "用户ID异常");
                    return;
                }
                // Stores a true flag under userId + macId before announcing the bind and showing
                // the success page.
                ApplicationUtils.getInstance().savePreferencesBoolean(userId + macId, true);
                DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
                showSuccessDialog();
                hideProgressDialog();
                break;
            case 1537:
                hideProgressDialog();
                hideBindProgressNew();
                showErrorDialog("2", (String) msg.obj, "4");
                break;
            case 16384:
                getDeviceBindBean(modelId);
                QueryModelBindHelpData modelBindHelpResp = (QueryModelBindHelpData) msg.obj;
                doQueryModelBindHelpSuccess(modelBindHelpResp);
                break;
            case 16385:
                String errorResult = (String) msg.obj;
                doQueryModelBindHelpFail(errorResult);
                break;
            default:
                hideBindProgressNew();
                hideProgressDialog();
        }
    }

    private void doQueryModelBindHelpFail(String errorResult) {
    }

    public class BluetoothStateBroadcastReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra defaults to 0, which matches neither case, so nothing happens.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        onBlueTooth();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        offBlueTooth();
                        break;
                }
            }
        }
    }

    /**
     * Shows at most one permission dialog at a time. A back press on it finishes the activity when
     * the dialog is a BaseDialog.
     */
    private void showPermissionDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = displayAlertDialog2(R.string.location_scan_ble_permission_message, R.string.go_setting_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (dialog instanceof BaseDialog) {
            ((BaseDialog) dialog).setOnBackPressClickListener(new BaseDialog.BackPressClickListener() {
                @Override
                public void onClickBackPress() {
                    finish();
                }
            });
        }
    }

    /**
     * Static handler holding the activity only through a WeakReference, so queued messages do not
     * keep a destroyed activity alive; messages arriving after collection are dropped.
     */
    public static class CommonHandler extends Handler {
        private final WeakReference<AddPuretownActivity> activityWeakReference;

        public CommonHandler(AddPuretownActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityWeakReference != null && activityWeakReference.get() != null) {
                activityWeakReference.get().handleMessage(msg);
            }
        }
    }
}
