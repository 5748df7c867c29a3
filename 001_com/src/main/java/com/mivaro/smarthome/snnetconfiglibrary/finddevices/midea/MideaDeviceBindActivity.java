/*
 * Binds a Wi-Fi appliance in three stages. First, the phone joins the device's own hotspot. Next,
 * the device SDK pushes the home router's SSID, password and security to the device. Last, the
 * device ID the SDK returns is registered with the cloud bind endpoint. onCreate reads the router
 * and model data and starts an access-token fetch whose result is posted to mHandler; SDK
 * completion and cloud responses also end up there, and handleMessage dispatches them. The connect
 * tap checks location permission and the hotspot SSID, then runs mMideaBindDeviceCallBack once a
 * token exists. Cloud responses become message 1536 (success page) or 1537 (failure page), with
 * delayed retries for code 1209.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices.midea;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.iot.sdk.MideaProgressCallback;
import com.branoro.iot.sdk.MideaSDK;
import com.branoro.iot.sdk.config.ConfigType;
import com.branoro.iot.sdk.config.DeviceConfigParams;
import com.branoro.iot.sdk.config.DeviceConfigStep;
import com.branoro.iot.sdk.config.ap.DeviceApConfigParams;
import com.branoro.iot.sdk.config.kl.DeviceKLConfigParams;
import com.branoro.iot.sdk.entity.MideaDevice;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.bean.BindFailReasonBean;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.bean.QueryModelBindHelpData;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.controler.device.QueryModelBindHelpHandler;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.ui.scancode.SnScanCodeManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnHttpUtil;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绑定美的设备
 */
public class MideaDeviceBindActivity extends FindDeviceBaseActivity implements View.OnClickListener, Handler.Callback {

    private static final String TAG = "MideaDeviceBindActivity";
    /**
     * Bind-response code that makes parseResp schedule another bind request five seconds later
     * instead of failing at once.
     */
    private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";
    /**
     * Intent extra keys read in onCreate; the scan URL is sent as modelUrl and the model id as
     * modelId in the bind request body.
     */
    public static final String SCAN_URL = "mideaQRCode";
    public static final String DEVICE_TYPE = "modelId";//设备id
    //美的相关
    public static final int SECURITY_NONE = 0;    //安全模式 与 锁类型 热点
    /**
     * Values held in security; getNameBySecurity turns them into a name only when no scan result
     * supplied the router's capabilities string.
     */
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;


    /**
     * Codes handled by handleMessage: the token result posted back by MideaOp and the signal
     * posted from onComplete once the SDK has configured the device.
     */
    private static final int MSG_GET_ACCESS_TOKEN_RESULT = 101;
    private static final int MSG_HANDLE_MIDEA_BIND_RESULT = 102;
    private static final int MSG_HANDLE_SUNING_BIND_RESULT = 103;


    private static final int MSG_SHOW_TOAST = 800;

    /**
     * mode is compared with this value; any other value, including the default "2", selects
     * hotspot (AP) configuration in mMideaBindDeviceCallBack.
     */
    private static final String FAST_LINK_MODE = "1";//快连模式
    /**
     * Request code for the location permission; the permission callbacks act only when they
     * receive this code.
     */
    private static final int LOCATION_CODE = 257;//定位的权限请求的状态码


    private String mDeviceType;
    private String mScanUrl;
    /**
     * Router BSSID and SSID. initData reads them from the live connection while the phone is still
     * on the router, and that SSID replaces the intent's router_ssid extra.
     */
    private String mBSsid;
    private String mSsid;
    private String mPassWordString;
    /**
     * Device ID delivered by the SDK in onComplete; it is sent as mac, deviceId and uuid in the
     * bind request and forms part of the saved preference key.
     */
    private String mVirtualID;
    /**
     * Raw capabilities string of the router's scan result, or a security name as fallback; passed
     * to the SDK as the router security parameter.
     */
    private String mCababilities;
    private DeviceBindBean mDeviceBindBean;
    /**
     * Cached access token. When it is non-blank, handleOKBtn configures at once instead of
     * fetching a new token.
     */
    private String mTokenString;
    private String mModelType = "1";
    private String mProtocol = "1";
    private Handler mHandler;
    private String mBindHelpVideoUrl;

    private String mVerificationCode;//返回的验证码
    private String mode = "2";//模式,快连或者热点模式
    /**
     * Counts delayed rebinds after code 1209. It is never reset in this class, so the cap of four
     * applies per activity instance.
     */
    private int reSendRequetTime = 0;//重新绑定重试的次数
    /**
     * Last value reported through onProgressUpdate; onError chooses its branch from it.
     */
    private int currentStep;//美的配网的当前步骤
    private List<ScanResult> mScanResultList = null;
    /**
     * SSID the phone is connected to when beginConnect runs, i.e. the device hotspot passed to the
     * SDK.
     */
    private String dSSID;//当前连接的设备热点SSID
    /**
     * Set once the receiver is registered; onDestroy unregisters only when it is true.
     */
    private boolean hasRegistedBroadCast = false;
    private String mSkuCode;
    private boolean isWifiConnected = false;//如果当前wifi连上了,设置这个变量为true

    /**
     * Keeps isWifiConnected current while the activity lives; only two of the four registered
     * actions are examined.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // wifi连接上与否
            if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                boolean isconnected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
                if (isconnected) {
                    isWifiConnected = true;
                } else {
                    isWifiConnected = false;
                }
            }
            // 检测到当前连着的wifi连接状态
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                // Only the CONNECTED detailed state sets the flag; every other state, including
                // connecting, clears it.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                info.getType();
                if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                    try {
                        WifiManager wifiManager = (WifiManager) context
                                .getSystemService(Context.WIFI_SERVICE);
                        wifiManager.getConnectionInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isWifiConnected = true;
                } else {
                    isWifiConnected = false;
                }
            }


        }
    };

    private TextView tvConnectedWifi;
    private TextView tvCopyPwd;
    private WifiManager mWifiManager;


    /**
     * queryModelBindHelp 回调 HANDLE
     */
    private Handler mQueryModelBindHelpHandler = new Handler() {

        // Receives results from QueryModelBindHelpHandler: success carries a
        // QueryModelBindHelpData and failure a message string; any other code is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 16384://查询成功
                    doQueryModelBindHelpSuccess((QueryModelBindHelpData) msg.obj);
                    break;
                case 16385://查询失败
                    doQueryModelBindHelpFail((String) msg.obj);
                    break;

            }
        }
    };
    /**
     * Asks MideaOp for a token. handleMessage reads the reply from arg1, where -1 means failure,
     * and from obj, a map that may hold "token".
     */
    private SnBaseActivity.callBack mGetTokencallback = new callBack() {
        @Override
        public void runCall(Object... objs) {
            MideaOp.getInstance().getAccessTokenOperation(mDeviceType, mHandler, MSG_GET_ACCESS_TOKEN_RESULT);
        }
    };
    /**
     * Starts device configuration. It relies on mTokenString, dSSID and the router fields being
     * set beforehand; handleOKBtn and the token branch of handleMessage call it only after that.
     */
    private SnBaseActivity.callBack mMideaBindDeviceCallBack = new callBack() {
        @Override
        public void runCall(Object... objs) {

            // The SDK is initialised with the current token on every run, so a token fetched after
            // an earlier attempt is used.
            MideaOp.getInstance().initMideaSDK(mTokenString);
            // Without a matching scan result the security name comes from security; with its
            // default SECURITY_NONE this gives "NONE".
            if (StringUtil.isBlank(mCababilities)) {
                LogX.e(TAG, "mCababilities is null");
                mCababilities = getNameBySecurity(security);
                LogX.e(TAG, "security is " + security);

            }


            LogX.e(TAG, "mCababilities is " + mCababilities);

            if (FAST_LINK_MODE.equals(mode)) {

                DeviceKLConfigParams params = new DeviceKLConfigParams();
                params.setDeviceSSID(dSSID);
                params.setContext(getApplicationContext());
                params.setRouterBSSID(mBSsid);

                params.setRouterSSID(mSsid);
                params.setRouterPassword(mPassWordString);
                params.setRouterSecurityParams(mCababilities);

                ConfigType configType = ConfigType.TYPE_MLC;

                // Any configuration still running is stopped before the quick-link configuration
                // starts.
                MideaSDK.getInstance().getDeviceManager().stopConfig();
                startConfigMideaDevice(params, configType);


            } else {

                // Constructor order: context, device hotspot SSID, router SSID, router security,
                // router password.
                DeviceApConfigParams params = new DeviceApConfigParams(
                        getApplicationContext(), dSSID, mSsid, mCababilities, mPassWordString);
                ConfigType configType = ConfigType.TYPE_AP;
                // When the device manager is not ready, setProgressCancel(true) stops
                // configuration without opening the failure page; configuration then starts the
                // same way as in the ready case.
                if (MideaSDK.getInstance().getDeviceManager().isReady()) {
                    startConfigMideaDevice(params, configType);
                } else {
                    setProgressCancel(true);
                    startConfigMideaDevice(params, configType);
                }
            }

        }
    };


    /**
     * Registers the configured device with the cloud; handleMessage runs it only when mVirtualID
     * is non-blank.
     */
    private SnBaseActivity.callBack mSuningBindDeviceCallBack = new callBack() {
        @Override
        public void runCall(Object... objs) {
            sendAddDeviceV4Request(mVirtualID, mDeviceType);
        }
    };

    /**
     * Maps a SECURITY_* value to its name: 2 gives "PSK", and any value outside 0..3, for example
     * 7, gives an empty string.
     */
    private String getNameBySecurity(int security) {
        switch (security) {
            case SECURITY_NONE:
                return "NONE";
            case SECURITY_WEP:
                return "WEP";
            case SECURITY_PSK:
                return "PSK";
            case SECURITY_EAP:
                return "EAP";
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before initData so that the token fetch and the help query can use the
        // model id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_midea_dev_add);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mDeviceType = getIntent().getExtras().getString(DEVICE_TYPE);
            mScanUrl = getIntent().getExtras().getString(SCAN_URL);
            mDeviceBindBean = (DeviceBindBean) getIntent().getSerializableExtra("deviceBindBean");
            mSkuCode = getIntent().getStringExtra("SkuCode");
            mSsid = getIntent().getStringExtra("router_ssid");
            mPassWordString = getIntent().getStringExtra("router_password");
        }
        initData();
        initVideoStudy();
        queryModelBindHelp();
        tvCopyPwd = (TextView) findViewById(R.id.tv_copy_pwd);
        tvConnectedWifi = (TextView) findViewById(R.id.tv_connected_wifi);
        setSubPageTitle("连接设备WIFI");
        displayBackBtn(this);
        // Copies the fixed literal to the clipboard; writeClipboard shows its toast only after
        // reading the text back.
        tvCopyPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeClipboard("12345678");

            }
        });
        tvConnectedWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated fast taps are ignored, so the connect flow does not start twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Location permission must be granted before the SSID is read; when it is missing,
                // permissinSucceed resumes at beginConnect after the grant.
                if (!checkPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
                    requestPermission(MideaDeviceBindActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_CODE);
                } else {
                    beginConnect();
                }
            }

        });
    }


    /**
     * Registers the receiver and records the router SSID and BSSID while the phone is still on the
     * router. It then starts a Wi-Fi scan whose results handleOKBtn reads later, and starts the
     * token fetch.
     */
    private void initData() {
        registerWifiBC();

        isWifiConnected = isWifiConnected(this);
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mWifiManager.startScan();
        if (isWifiConnected) {
            try {
                // Any failure while reading the connection leaves the SSID from the intent and a
                // null BSSID in place.
                mSsid = removeSSIDQuotes(mWifiManager.getConnectionInfo().getSSID());
                mBSsid = mWifiManager.getConnectionInfo().getBSSID();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // mHandler must exist before the token fetch starts, because the fetch posts its result to
        // it.
        mHandler = new Handler(this);
        mGetTokencallback.runCall(null);
    }

    /**
     * Classifies a saved network. WPA_PSK is checked first, then WPA_EAP or IEEE8021X give EAP,
     * then a non-null first WEP key gives WEP; anything else gives NONE. The local constants carry
     * the same values as the class ones.
     */
    public static int getSecurity(WifiConfiguration config) {
        int SECURITY_NONE = 0;    //安全模式 与 锁类型 热点
        int SECURITY_WEP = 1;
        int SECURITY_PSK = 2;
        int SECURITY_EAP = 3;
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        return (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
    }


    /**
     * 如果当前没有网络连接，弹窗提示去设置。
     *
     * @return 是否弹出了提示
     */
    private boolean showWifiSettingDialog() {

        // Returns false without a dialog whenever any network is connected.
        if (SnHttpUtil.isNetworkConnected()) {
            return false;
        }


        CustomDialogListener listener = new CustomDialogListener();
        // Both buttons share one listener, which opens system settings only for the positive
        // button.
        new CustomDialog.Builder(this).setTitle(R.string.wifi_not_connect)
                .setMessage(R.string.wifi_setting).setPositiveButton(R.string.setting, listener)
                .setNegativeButton(R.string.txt_cancel, listener).create().show();
        return true;
    }

    /**
     * 检测当前是否通过WiFi连接
     *
     * @param context
     * @return
     */
    private boolean isWifiConnected(Context context) {
        // True only when the Wi-Fi network is CONNECTED and the active network is also Wi-Fi;
        // Wi-Fi connected while mobile data is the active network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI).getState();
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (wifi == NetworkInfo.State.CONNECTED && null != networkInfo
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

            return true;
        } else {
            return false;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        LogX.d(TAG, "handleMessage msg" + msg.what);
        switch (msg.what) {
            case -1:
                Toast.makeText(MideaDeviceBindActivity.this, "获取accessToken失败", Toast.LENGTH_SHORT).show();
                break;
            case MSG_GET_ACCESS_TOKEN_RESULT:
                //保存accessToken
                int usccess = msg.arg1;
                // A failed token fetch is reported only while the bind progress dialog is showing.
                // Otherwise it is dropped, the token stays blank, and handleOKBtn fetches again on
                // the next tap.
                if (-1 == usccess) {
                    if (this.linkProgressNewDialog != null && this.linkProgressNewDialog.isShowing()) {
                        hideProgressDialog();
                        showErrorDialog("1", "获取accessToken失败", "3");
                    }
                    return false;
                }
                Map<String, DefaultJSONParser.JSONDataHolder> hsMap = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
                // This local named mSsid holds the token, not the router SSID; a reply without
                // "token" leaves it empty.
                String mSsid = "";
                if (hsMap.containsKey("token")) {
                    mSsid = hsMap.get("token").getString();
                }

                LogX.d(TAG, "云端获取 accessToken, isBlank=" + StringUtil.isBlank(mSsid));
                mTokenString = mSsid;
                if (StringUtil.isBlank(mTokenString) || mTokenString.length() <= 0) {
                    if (this.linkProgressNewDialog != null && this.linkProgressNewDialog.isShowing()) {
                        hideProgressDialog();
                        showErrorDialog("1", "获取accessToken为空", "3");
                    }
                    return false;
                }


                // Configuration starts here only if the user has already pressed connect, which
                // the visible progress dialog shows; otherwise the token is just cached for
                // handleOKBtn.
                if (this.linkProgressNewDialog != null && this.linkProgressNewDialog.isShowing()) {
                    mMideaBindDeviceCallBack.runCall(null);
                }
                break;
            case MSG_HANDLE_MIDEA_BIND_RESULT:
                // Posted from onComplete. A blank device ID opens the failure page instead of
                // sending the bind request.
                if (StringUtil.isBlank(mVirtualID)) {
                    showErrorDialog("1", getString(R.string.midea_id_null_txt), "3");
                    return true;
                } else {
                    mSuningBindDeviceCallBack.runCall(null);
                }
                break;
            case 1536://绑定成功
                if (SnSdkManager.getInstance().getUserBean() != null) {
                    // The flag key is the user id followed by the device ID, e.g. user "u1" and
                    // device "d9" give key "u1d9".
                    SnSPUtils.getInstance().savePreferencesBoolean(SnSdkManager.getInstance().getUserBean().userId + mVirtualID, true);//保存当前用户绑定过该VirID
                }

                // The success broadcast goes out before the success screen opens.
                DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
                showSuccessDialog();


                break;
            case 1537://绑定失败
                showErrorDialog("2", (String) msg.obj, "4");
                break;

        }
        return false;
    }


    /**
     * 发送adddevicev4接口
     *
     * @param virtualId
     * @param deviceTypeId
     */
    private void sendAddDeviceV4Request(String virtualId, String deviceTypeId) {
        // Builds the bind body. The device ID fills mac, deviceId and uuid alike; skuCode and
        // modelUrl come from the intent, and familyId comes from the current family.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mac", virtualId);
        map.put("deviceId", virtualId);
        map.put("uuid", virtualId);
        map.put("modelId", deviceTypeId);
        map.put("skuCode", mSkuCode);

        map.put("modelUrl", mScanUrl);
        map.put("familyId", SnSdkManager.getInstance().getmCurrentFamilyId());


        String extraInfo = "";
        //有验证码时放入extraInfo
        if (StringUtil.isNotBlank(mVerificationCode)) {
            Map<String, String> extraMap = new HashMap<String, String>();
            extraMap.put("verificationCode", mVerificationCode);
            extraInfo = GsonUtils.toJson(extraMap);
        }
        map.put("extraInfo", extraInfo);

        String jsonBodyString = GsonUtils.toJson(map);
        int method = 10;
        boolean isHaveBaseUrl = true;
        // Both callbacks hide the progress dialog on the UI thread and then route the outcome:
        // getFail to message 1537 with the description, getSuccess to parseResp.
        final MyNetWorkWithJsonParamsTask netWorkWithJsonParamsTask = new
                MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.bind, method, jsonBodyString, isHaveBaseUrl, new DoNetInterFace() {
                    @Override
                    public void getFail(int errorCode, String desc) {
                        //处理错误信息
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                            }
                        });
                        doErrorResponse(-1, desc);
                    }

                    @Override
                    public void getSuccess(String result) {
                        //处理返回json
                        LogX.e("MyNetWorkWithJsonParamsTask", result);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                hideProgressDialog();
                            }
                        });
                        parseResp(result);

                    }
                });
        // The 10000 ms timeout and retry count 2 are set on the task itself, separate from the
        // 1209 rebind loop in parseResp.
        netWorkWithJsonParamsTask.setTimeOutMs(10000);
        netWorkWithJsonParamsTask.setRetryNum(2);
        netWorkWithJsonParamsTask.execute();

    }


    private void doErrorResponse(int responseCode, String responseMsg) {
        // Posts failure 1537 carrying the description; responseCode is not used.
        Message msg = mHandler.obtainMessage();
        msg.what = 1537;
        msg.obj = responseMsg;
        mHandler.sendMessage(msg);
    }

    /**
     * 解析返回
     *
     * @param resp
     */
    private void parseResp(String resp) {
        // A null or unparseable response is only logged; no message is posted, so no result page
        // opens.
        if (resp == null) {
            LogX.i(TAG, "绑定失败！");
            return;
        }

        LogX.i(TAG, "------resp = " + resp);
        Message msg = mHandler.obtainMessage();
        HttpItapigBaseBean bindRespBean = null;
        try {
            bindRespBean = GsonUtils.fromJsonObject(resp, BindRespBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bindRespBean == null) {
            LogX.i(TAG, "绑定失败！");
            return;
        }

        // Code "0" records the code and posts 1536 with the response data, which leads to the
        // success page.
        if ("0".equals(bindRespBean.getResponseCode())) {
            DeviceBindBaseManager.getInstance().setBindFailCode(bindRespBean.getResponseCode());
            msg.obj = bindRespBean.getResponseData();
            msg.what = 1536;
            mHandler.sendMessage(msg);

        } else if (FLAG_REBIND_AT_DELAY_FIVE_SECOND.equals(bindRespBean.getResponseCode())) {
            /**
             * 处理重新bind
             */

            if (this.reSendRequetTime < 4) {
                // Retries while the counter is 0 to 3. A device answering 1209 every time
                // therefore gets four delayed rebinds after the first request, and the fifth 1209
                // response becomes failure 1537.
                delayRequestBind();
                this.reSendRequetTime++;
            } else {
                DeviceBindBaseManager.getInstance().setBindFailCode(bindRespBean.getResponseCode());
                LogX.d(TAG, "reSendRequetTime===>>>" + this.reSendRequetTime);
                LogX.d(TAG, "has rebind is failed,notify activity failed");
                msg.what = 1537;
                msg.obj = StringUtil.getNotNullStr(bindRespBean.getResponseMsg());
                mHandler.sendMessage(msg);
            }

        } else {
            // Any other code is recorded and posted as failure 1537 with the server message, or an
            // empty string if it is null.
            DeviceBindBaseManager.getInstance().setBindFailCode(bindRespBean.getResponseCode());
            msg.what = 1537;
            msg.obj = StringUtil.getNotNullStr(bindRespBean.getResponseMsg());
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 延迟5s后 重新绑定
     */
    private void delayRequestBind() {
        // Does nothing while mHandler is null. The resend runs after 5000 ms on a new Handler
        // bound to the calling thread's looper, using mVirtualID and mDeviceType as they are at
        // that moment.
        if (this.mHandler != null) {
            LogX.d(TAG, "delayRequestBind begin restart bind in five second ");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogX.d(TAG, "delayRequestBind begin restart bind");
                        sendAddDeviceV4Request(mVirtualID, mDeviceType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar back layout is handled here; it closes the screen.
        if (v.getId() == R.id.titlebar_back_layout) {
            finish();
        }

    }


    /**
     * Inserts colons after every two characters of a 12-character string, e.g. "a1b2c3d4e5f6"
     * gives "a1:b2:c3:d4:e5:f6". A shorter string throws StringIndexOutOfBoundsException.
     */
    private String getRealMac(String mac2) {

        StringBuilder sb = new StringBuilder();
        sb.append(mac2.substring(0, 2)).append(":").append(mac2.substring(2, 4)).append(":").append(mac2.substring(4, 6))
                .append(":").append(mac2.substring(6, 8)).append(":").append(mac2.substring(8, 10))
                .append(":").append(mac2.substring(10, 12));
        return sb.toString();
    }

    private void registerWifiBC() {
        // The flag makes repeated calls register the receiver only once.
        if (!hasRegistedBroadCast) {
            IntentFilter intentFilter = new IntentFilter();
            // 检测wif是否连接上特定wifi
            intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
            // 检测到当前连着的wifi连接状态
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

            this.registerReceiver(mBroadcastReceiver, intentFilter);
            hasRegistedBroadCast = true;
        }
    }

    /**
     * 去掉SSID首位的双引号
     */
    private String removeSSIDQuotes(String SSID) {
        // Strips one pair of surrounding quotes, e.g. "\"HomeNet\"" becomes "HomeNet". Below API
        // 17, or without both quotes, the string is returned unchanged.
        if (Build.VERSION.SDK_INT >= 17 && SSID.startsWith("\"") && SSID.endsWith("\"")) {
            return SSID.substring(1, SSID.length() - 1);
        } else {
            return SSID;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only what registerWifiBC registered, so a receiver that was never registered
        // is not removed.
        if (hasRegistedBroadCast) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * 点击连接指定wifi
     */
    private void beginConnect() {

        try {

            // The phone's current SSID is taken as the device hotspot; only a non-blank SSID
            // starting with the tested prefix continues to handleOKBtn. A null SSID or any other
            // failure is caught and nothing happens.
            WifiInfo info = mWifiManager.getConnectionInfo();
            dSSID = removeSSIDQuotes(info.getSSID());
            LogX.e("美的云对云连接wifi", dSSID);
            if (StringUtil.isNotBlank(dSSID) && dSSID.startsWith("midea_")) {
                handleOKBtn();
            } else {
                ToastUtil.showToast(mContext, "请连接好指定的网络midea_XX_YYYY，然后重试", Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 处理ok按钮
     */
    private void handleOKBtn() {

        // Order: reject 5 GHz networks, stop with a settings dialog when offline, refresh the scan
        // results and the router capabilities, then configure with the cached token or fetch one
        // first.
        if (!isFrequencySupported())
            return;
        if (showWifiSettingDialog()) {
            return;
        }
        mScanResultList = mWifiManager.getScanResults();
        getCurrentSSIDCababilities();
        LogX.e(TAG, "mCabalibities = " + mCababilities + ",mScanUrl = " + mScanUrl);
        //显示进度框
        if (StringUtil.isNotBlank(mTokenString))//cache access token
        {
            mMideaBindDeviceCallBack.runCall(null);
        } else {

            mGetTokencallback.runCall(null);
        }

        // The token branch of handleMessage starts configuration only while this dialog is
        // showing. Because the token result arrives through mHandler, this call comes before that
        // result is handled.
        showBindProgressNew(200);
    }


    private void getCurrentSSIDCababilities() {
        // Reset first so that capabilities from an earlier tap are not reused. The first scan
        // result whose unquoted SSID equals mSsid wins; if none matches, the value stays null and
        // the bind callback falls back to security.
        mCababilities = null;
        if (null != mScanResultList && mScanResultList.size() > 0) {
            for (ScanResult s : mScanResultList) {
                String ssid = removeSSIDQuotes(s.SSID);
                if (ssid.equals(mSsid)) {
                    mCababilities = s.capabilities;
                    return;
                }
            }
        }
    }

    private boolean isFrequencySupported() {
        boolean isSupport = true;
        // Only a frequency reported as "5G" blocks the flow and shows the 5 GHz tip; any other
        // value, including null, passes.
        if (!"5G".equals(CommonUtils.getFrequency(this))) {
            return isSupport;
        }

        isSupport = false;
        displayToast(R.string.no_support_5g_wifi_error_tip);
        return isSupport;
    }


    private void showSuccessDialog() {
        hideBindProgressNew();
        // Product name and model URL fall back to empty strings when no DeviceBindBean was passed
        // in the intent.
        String productName = mDeviceBindBean != null ? mDeviceBindBean.getProductName() : "";
        String modelUrl = mDeviceBindBean != null ? mDeviceBindBean.getModelUrl() : "";
        DeviceBindResultManager.getInstance().goBindSuccessNew(getActivity(), productName, mDeviceType, mVirtualID,
                mModelType, mProtocol, modelUrl);
    }


    private void showErrorDialog(String reasonType, String reasonMsg, String reasonStep) {

        // Closes progress, opens the failure screen and finishes this activity. The failure screen
        // gets the device data, the reason type, message and step, and the help-video URL.
        hideBindProgressNew();

        String productName = mDeviceBindBean != null ? mDeviceBindBean.getProductName() : "";
        String modelName = mDeviceBindBean != null ? mDeviceBindBean.getModelName() : "";
        BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(productName, mDeviceType, mVirtualID, reasonType, reasonMsg, reasonStep, mModelType, mProtocol, mBindHelpVideoUrl, modelName);
        DeviceBindResultManager.getInstance().goBindFailNew(this, bindFailReasonBean);
        finish();
    }

    private void showAlertDialog(String msg) {
        // Hides progress and shows an alert; confirming it opens the smart-home tab screen and
        // finishes this activity.
        hideBindProgressNew();
        displayAlertDialog(msg, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnScanCodeManager.gotoSmartHomeTabActivity(MideaDeviceBindActivity.this);
                finish();
            }
        });


    }


    private void queryModelBindHelp() {

        // Skipped when offline, which leaves mBindHelpVideoUrl null for the failure page.
        if (!SnHttpUtil.isNetworkConnected()) {
            return;
        }

        QueryModelBindHelpHandler queryModelBindHelpHandler = new QueryModelBindHelpHandler(this, mQueryModelBindHelpHandler);
        queryModelBindHelpHandler.queryModelBindHelp(mDeviceType);
    }

    /*
     * 处理查询 modelbindhelp成功
     * @param result
     */
    private void doQueryModelBindHelpSuccess(QueryModelBindHelpData result) {

        // A null result is ignored and the video entry is left as it is.
        if (result == null) {
            return;
        }


        // The URL is kept for the failure page as well as for choosing whether the video entry is
        // shown.
        mBindHelpVideoUrl = result.getBindHelpVideo();
        if (StringUtil.isNotBlank(mBindHelpVideoUrl)) {
            showVideoStudy();
        } else {
            hideVideoStudy();
        }


    }


    private void initVideoStudy() {

    }

    private void doQueryModelBindHelpFail(String responseMsg) {

    }

    private void showVideoStudy() {

    }

    private void hideVideoStudy() {

    }

    @Override
    public void permissinSucceed(int requestCode) {
        // Only LOCATION_CODE continues the connect flow; other request codes are ignored.
        if (requestCode == LOCATION_CODE) {
            beginConnect();
        }
    }

    @Override
    public void permissionFailing(int requestCode) {
        // Denial and refusal both show the same tip and leave the flow stopped until the next tap.
        if (requestCode == LOCATION_CODE) {
            TipToast.tip("获取权限失败");
        }

    }

    @Override
    public void permissionRefused(int requestCode) {
        if (requestCode == LOCATION_CODE) {
            TipToast.tip("获取权限失败");
        }

    }

    @Override
    public void setProgressCancel(boolean isUserCancel) {
        // Re-initialises the SDK with the token. If the device manager is not ready, it stops
        // configuration and, unless the user cancelled, opens the timeout failure page. Exceptions
        // are swallowed.
        MideaOp.getInstance().initMideaSDK(mTokenString);

        try {
            if (!MideaSDK.getInstance().getDeviceManager().isReady()) {
                MideaSDK.getInstance().getDeviceManager().stopConfig();
                if (!isUserCancel) {
                    showErrorDialog("1", "配网超时-超过80s客户端报错", "2");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 美的私有接口，进行配网操作
     *
     * @param params
     * @param type
     */
    private void startConfigMideaDevice(DeviceConfigParams params, ConfigType type) {
        // Starts SDK configuration. Every outcome arrives through the callback: progress updates
        // currentStep, onComplete hands the device ID to mHandler, and onError decides between
        // cancelling and opening the failure page.
        MideaSDK.getInstance().getDeviceManager().startConfig(params, type, new MideaProgressCallback<MideaDevice, DeviceConfigStep>() {
            @Override
            public void onError(MideaErrorMessage midError) {
                LogX.e("SLK", "onError()调用" + midError.toString());

                // For any step other than 1, 2 or 9 an error always opens the failure page. At
                // those steps the SDK is asked whether it is still configuring: if so,
                // configuration is cancelled and no page opens; otherwise the failure page opens.
                if (currentStep != 1 && currentStep != 2 && currentStep != 9) {
                    int errorCode = midError.getErrorCode();
                    String errorMessage = midError.getErrorMessage();
                    Toast.makeText(MideaDeviceBindActivity.this,
                            "绑定设备 失败： errorCode = " + errorCode + "   errorMsg: " + errorMessage,
                            Toast.LENGTH_SHORT).show();
                    LogX.e(TAG, "绑定设备 失败： errorCode = " + errorCode + "   errorMsg: " + errorMessage);
                    showErrorDialog("1", errorCode + ":" + errorMessage, "3");
                } else {
                    boolean configDone = MideaSDK.getInstance().getDeviceManager().isConfiguring();
                    if (configDone) {
                        MideaSDK.getInstance().getDeviceManager().cancelConfig();
                    } else {
                        int errorCode = midError.getErrorCode();
                        String errorMessage = midError.getErrorMessage();
                        Toast.makeText(MideaDeviceBindActivity.this,
                                "绑定设备 失败： errorCode = " + errorCode + "   errorMsg: " + errorMessage,
                                Toast.LENGTH_SHORT).show();
                        LogX.e(TAG, "绑定设备 失败： errorCode = " + errorCode + "   errorMsg: " + errorMessage);
                        showErrorDialog("1", errorCode + ":" + errorMessage, "3");

                    }
                }
            }

            @Override
            public void onComplete(MideaDevice mMideaDevice) {
                LogX.e("SLK", "onComplete()方法调用");
                // Ignored when the activity is finishing or the SDK returned no device.
                if (isFinishing()) return;

                if (mMideaDevice == null) return;
                // The verification code is stored before the bind request is built, so
                // sendAddDeviceV4Request can put it into extraInfo.
                mVerificationCode = mMideaDevice.getVerificationCode();
                String mdUid = mMideaDevice.getDeviceID();
                mVirtualID = mdUid;

                String appId = "";
                if (StringUtil.isNotBlank(appId)) {
                    mVirtualID = appId;
                }

                if (StringUtil.isNotBlank(appId)) {
                    mDeviceType = appId;
                }

                // Any pending completion message is removed first, so one completion leads to only
                // one bind request.
                if (mHandler.hasMessages(MSG_HANDLE_MIDEA_BIND_RESULT)) {
                    mHandler.removeMessages(MSG_HANDLE_MIDEA_BIND_RESULT);
                }
                mHandler.sendEmptyMessage(MSG_HANDLE_MIDEA_BIND_RESULT);
            }

            public void onLastErrorReport(String method, String deviceType, int errorCode, String message) {
            }

            @Override
            public void onProgressUpdate(DeviceConfigStep deviceConfigStep) {
                if (deviceConfigStep != null) {
                    // currentStep takes the value of a() and is what onError later tests; the
                    // toast repeats the log text.
                    currentStep = deviceConfigStep.a();
                    LogX.e("SLK", "一共" + deviceConfigStep.c() + "步，第" + currentStep + "步 ： " + deviceConfigStep.b());
                    ToastUtil.showToast(MideaDeviceBindActivity.this, "一共" + deviceConfigStep.c() + "步，第" + currentStep + "步 ： " + deviceConfigStep.b(), Toast.LENGTH_SHORT);
                }
            }
        });
    }





    /**
     * Finds the saved configuration that matches the current connection by unquoted SSID and
     * network id, and stores its class in security; the bind callback reads security when no
     * capabilities were found.
     */
    public void test(){
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo amInfo = wifiManager.getConnectionInfo();
        List<WifiConfiguration> wifiConfigs= wifiManager.getConfiguredNetworks();
        for(final WifiConfiguration conf : wifiConfigs){
            String ssid =conf.SSID.replace("\"","");
            if(amInfo.getSSID().replace("\"","").equals(ssid)&&amInfo.getNetworkId()==conf.networkId) {
                Log.e("river","当前网络安全性："+getSecurity(conf));
                security=getSecurity(conf);
            }
        }

    }

    /**
     * Stays SECURITY_NONE unless test() assigns it.
     */
    public int security = SECURITY_NONE;


    public class CustomDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // -1 is DialogInterface.BUTTON_POSITIVE, the setting button; the cancel button does
            // nothing.
            if (which == -1) {
                // API levels above 10 open the general settings screen; older ones open the
                // wireless settings screen.
                if (Build.VERSION.SDK_INT > 10) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                } else {
                    // 小于 11时，跳转到wifi界面
                    startActivity(new Intent(
                            Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

    public void writeClipboard(String ip) {

        try {
            // Returns quietly when the clipboard service is unavailable; any exception is caught
            // and printed.
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb == null) {
                return;
            }
            //创建ClipData对象
            ClipData clipData = ClipData.newPlainText("Label", ip);
            //添加ClipData对象到剪切板中
            cmb.setPrimaryClip(clipData);
            // Reads the clip back and shows the copied toast only when the first item's text
            // equals the input.
            ClipData clipData1 = cmb.getPrimaryClip();
            if (clipData1 != null) {
                ClipData.Item item = clipData1.getItemAt(0);

                CharSequence text = item.getText();
                if (text != null) {
                    if (text.toString().equals(ip)) {
                        ToastUtil.showToast(this, "密码已复制到剪贴板", Toast.LENGTH_SHORT);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
