/*
 * Provisions a BLE device onto a Wi-Fi network and then binds it to the user's account. onCreate
 * reads the intent extras, finds the three step labels and starts the BLE Wi-Fi config manager
 * with the SSID and password. The manager's state callbacks move the highlight from step to step.
 * When the device reports success, its mac and deviceId go as JSON to the bind endpoint, and the
 * outcome is posted as a Handler message. handleMessage passes the result code to the config
 * manager and, once it confirms, opens the success or failure page and finishes.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.bean.BindFailReasonBean;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.bleconfig.bean.BleWifiConfigActivityStopEvent;
import com.mivaro.smarthome.bleconfig.bean.DeviceInfo;
import com.mivaro.smarthome.bleconfig.constants.SuningBleConfigState;
import com.mivaro.smarthome.bleconfig.constants.SuningBleLinkError;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleFinishConfigListener;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleWifiConfigListener;
import com.mivaro.smarthome.bleconfig.manager.SuningBleWifiConfigManager;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ConnectingBleActivity extends FindDeviceBaseActivity implements Handler.Callback {
    private static final String TAG = "ConnectingBleActivity";

    /**
     * Number of resends allowed when the server answers with the rebind code.
     */
    private static final int MAX_RETRY_COUNT = 3;

    private TextView mConnectStep1;
    private TextView mConnectStep2;
    private TextView mConnectStep3;

    private DeviceBindBean mDeviceBindBean;

    private String mSsid;
    private String mPassword;

    /**
     * JSON body of the bind request, kept so that delayed resends post exactly the same body.
     */
    private String mParamBody;

    private BleDevice bleDevice;
    private String modelId;
    private String bindType;
    private String accessType;
    private String id_2;
    private List<BindRespBean.SubDevice> subDevices;
    /**
     * Created in initData with this activity as callback and nulled in onDestroy; the send methods
     * check it, so network callbacks arriving after destroy post nothing.
     */
    private Handler mHandler;
    private String mDeviceId;
    /**
     * Counts resends made for the rebind code; it is never reset while the activity lives.
     */
    private int reSendRequetTime = 0;
    private SuningBleWifiConfigManager bleWifiConfigManager;

    /**
     * Server response code for which the server message is also shown as a toast before the
     * failure is reported.
     */
    public static final String DEVICE_HAS_BINDED_CODE = "2104";
    /**
     * Server response code that triggers a delayed resend of the same bind request.
     */
    private static final String DEVICE_REBIND_CODE = "1209";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_bind_connecting);
        // initData and initView must run before startConfig: it reads the SSID, password and
        // device, its state callbacks touch the step labels, and its results post to the Handler.
        initData();
        initView();
        startConfig();
    }

    private void initData() {
        mDeviceBindBean = (DeviceBindBean) getIntent().getSerializableExtra("deviceBindBean");
        mSsid = getIntent().getStringExtra("ssid");
        mPassword = getIntent().getStringExtra("password");
        bleDevice = getIntent().getParcelableExtra("bleDevice");
        modelId = getIntent().getStringExtra("modelId");
        bindType = getIntent().getStringExtra("bind");

        // Created on the main thread, so messages reach handleMessage on the main looper.
        mHandler = new Handler(this);
    }

    private void initView() {
        setSubPageTitle("正在连网");
        displayBackBtn(this);

        mConnectStep1 = (TextView) findViewById(R.id.box_connecting_setp1);
        mConnectStep2 = (TextView) findViewById(R.id.box_connecting_setp2);
        mConnectStep3 = (TextView) findViewById(R.id.box_connecting_setp3);
    }

    /**
     * Marks a step as current with bold text, the common text color and the current-status icon.
     * setBounds is needed because setCompoundDrawables uses the drawable's bounds as given.
     */
    private void setSelectTxt(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.common_text));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_network_config_cur_status);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        textView.setCompoundDrawables(drawable1, null, null, null);
    }

    /**
     * Marks a step as done with normal weight and the success icon; the text color set by
     * setSelectTxt stays.
     */
    private void resetSelectTxt(TextView textView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_network_config_success_status);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        textView.setCompoundDrawables(drawable1, null, null, null);
    }

    /**
     * Records the config start time, then starts provisioning. Step 1 is lit while the SSID and
     * password are sent, step 2 while the device joins the Wi-Fi and step 3 while the device is
     * searched for. Any other state changes nothing.
     */
    private void startConfig() {
        DeviceBindResultManager.getInstance().setStartTime(DateUtil.getCurrentTime());
        bleWifiConfigManager = new SuningBleWifiConfigManager(this);
        bleWifiConfigManager.startBleWifiConfig(bleDevice, mSsid, mPassword, new ISuningBleWifiConfigListener() {
            @Override
            public void onStateChanged(SuningBleConfigState state) {
                switch (state) {
                    case WIFI_SSID_PWD_CONFIGURING: {
                        setSelectTxt(mConnectStep1);
                    }
                    break;
                    case DEVICE_CONNECTING_TO_TARGET_WIFI: {
                        resetSelectTxt(mConnectStep1);
                        setSelectTxt(mConnectStep2);
                    }
                    break;
                    case FINDING_TARGET_DEVICE: {
                        resetSelectTxt(mConnectStep2);
                        setSelectTxt(mConnectStep3);
                    }
                    break;
                    default:
                        break;
                }
            }

            @Override
            public void onSuccess(BleDevice device, DeviceInfo deviceInfo) {
                String log = "onSuccess:" + deviceInfo.toString();
                // The bind start time is stamped before the bind request goes out.
                DeviceBindBaseManager.getInstance().setBindStartTime(System.currentTimeMillis());
                sendAddDeviceRequest(deviceInfo);
            }

            @Override
            public void onFail(SuningBleLinkError e) {
                // Default text for any error other than the three cases below.
                String errorMessage = "配网失败";
                switch (e) {
                    case LAN_TARGET_SSID_PASSWORD_ERROR:
                        errorMessage = "输入密码错误";
                        break;
                    case LAN_TARGET_SSID_NOT_FOUND:
                        errorMessage = "没有找到wifi";
                        break;
                    case WIFI_CONFIG_READ_MESSAGE_FAIL:
                        errorMessage = "读取消息超时";
                        break;
                }
                TipToast.tip(errorMessage);
                LogX.d(TAG, "onFail：" + e + "errorMsg:" + errorMessage);
                // BLE failures are reported with "1" and "3", bind failures in handleMessage with
                // "2" and "4"; showErrorDialog also finishes the activity.
                showErrorDialog("1", errorMessage, "3");

            }

            @Override
            public void onReceiveMessage(String s) {

            }
        });

    }

    /**
     * Builds the bind body from the device info. skuCode, modelUrl and extraInfo are sent empty,
     * and uuid repeats the deviceId, or is empty when that is blank. The deviceId is also kept for
     * the result pages.
     */
    private void sendAddDeviceRequest(DeviceInfo deviceInfo) {
        displayProgressDialog("设备绑定中...");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mac", deviceInfo.getMac());
        paramsMap.put("deviceId", deviceInfo.getDeviceId());
        paramsMap.put("modelId", deviceInfo.getModelId());
        paramsMap.put("skuCode", "");
        paramsMap.put("modelUrl", "");
        paramsMap.put("extraInfo", "");
        paramsMap.put("deviceName", mDeviceBindBean != null ? mDeviceBindBean.getProductName() : "");
        paramsMap.put("uuid", !StringUtil.isBlank(deviceInfo.getDeviceId()) ? deviceInfo.getDeviceId() : "");
        this.mParamBody = GsonUtils.toJson(paramsMap);
        this.mDeviceId = deviceInfo.getDeviceId();
        sendAddDeviceV4Request(mParamBody);
    }

    /**
     * Posts the body with a 10000 ms timeout and a retry count of 2. Failures record a fail code
     * and are forwarded as a failure message. A null success body returns without posting any
     * message.
     */
    private void sendAddDeviceV4Request(String body) {
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.bind, 10, body, true, new DoNetInterFace() {
            @Override
            public void getFail(int errorNo, String errorMsg) {
                String errDesc = "desc:" + errorMsg;
                // Error number -1 is recorded as fail code "9997"; any other number is recorded as
                // its own string.
                if (errorNo == -1) {
                    DeviceBindBaseManager.getInstance().setBindFailCode("9997");
                } else {
                    DeviceBindBaseManager.getInstance().setBindFailCode(String.valueOf(errorNo));
                }
                sendFailMessage(errorMsg, String.valueOf(errorNo));
            }

            @Override
            public void getSuccess(String result) {
                if (result == null) {
                    return;
                }
                parseResp(result);
            }
        });

        task.setTimeOutMs(10000);
        task.setRetryNum(2);
        task.execute();
    }

    /**
     * Parses the reply as BindRespBean. Code "0" records the code, posts the bean and broadcasts
     * the bind success. The rebind code schedules a resend. Any other code is recorded and
     * reported as a failure.
     */
    private void parseResp(String resp) {
        LogX.i(TAG, "------resp = " + resp);
        HttpItapigBaseBean response = null;
        try {
            response = GsonUtils.fromJsonObject(resp, BindRespBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A reply that cannot be parsed is logged and reported as a failure.
        if (response == null) {
            LogX.i(TAG, "绑定失败！");
            sendFailMessage("绑定失败", "");
            return;
        }

        switch (response.getResponseCode()) {
            case "0":
                DeviceBindBaseManager.getInstance().setBindFailCode(response.getResponseCode());
                sendSuccessMessage((BindRespBean) response.getResponseData());
                DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
                break;
            case DEVICE_REBIND_CODE:
                // With the counter starting at 0, counts 0, 1 and 2 each schedule a resend. That is
                // up to three resends, 5 s apart, before the fourth 1209 reply is reported as a
                // failure.
                if (reSendRequetTime < MAX_RETRY_COUNT) {
                    if (mHandler != null) {
                        // The resend runs on the handler after 5000 ms; removeCallbacksAndMessages
                        // in onDestroy cancels one still pending.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendAddDeviceV4Request(mParamBody);
                            }
                        }, 5000);
                    }
                    reSendRequetTime++;
                } else {
                    DeviceBindBaseManager.getInstance().setBindFailCode(response.getResponseCode());
                    LogX.d(TAG, "reSendRequetTime===>>>" + reSendRequetTime);
                    LogX.d(TAG, "has rebind is failed,notify activity failed");
                    sendFailMessage(StringUtil.getNotNullStr(response.getResponseMsg()), response.getResponseCode());
                }

                break;
            default:
                DeviceBindBaseManager.getInstance().setBindFailCode(response.getResponseCode());
                if (DEVICE_HAS_BINDED_CODE.equals(response.getResponseCode())) {
                    // The toast is shown in addition to the failure page, not instead of it.
                    displayToast(StringUtil.getNotNullStr(response.getResponseMsg()));
                }
                sendFailMessage(StringUtil.getNotNullStr(response.getResponseMsg()), response.getResponseCode());
                break;
        }
    }

    /**
     * Posts message 1537, with the error text and code in a Bundle for handleMessage. After
     * onDestroy the handler is null and nothing is sent.
     */
    private void sendFailMessage(String errorMessage, String resultCode) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = 1537;
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", errorMessage);
            bundle.putString("code", resultCode);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Posts message 1536, with the parsed bean as obj.
     */
    private void sendSuccessMessage(BindRespBean response) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.obj = response;
            msg.what = 1536;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Builds the failure bean from the bind bean's names (empty when there is no bind bean), the
     * model id, the device id as a non-null string, the given type, message and bt, and the bind
     * type. It then opens the failure page and finishes.
     */
    private void showErrorDialog(String errorType, String errorMessage, String bt) {
        String productName = mDeviceBindBean != null ? mDeviceBindBean.getProductName() : "";
        String modelName = mDeviceBindBean != null ? mDeviceBindBean.getModelName() : "";
        BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(productName, modelId, StringUtil.getNotNullStr(mDeviceId), errorType, errorMessage, bt, bindType, "1", "", modelName);
        DeviceBindResultManager.getInstance().goBindFailNew(this, bindFailReasonBean);
        finish();
    }

    private void showSuccessDialog() {
        String productName = mDeviceBindBean != null ? mDeviceBindBean.getProductName() : "";
        String modelUrl = mDeviceBindBean != null ? mDeviceBindBean.getModelUrl() : "";
        DeviceBindResultManager.getInstance().goBindSuccessNew(this, productName, modelId, mDeviceId, bindType, "1", modelUrl);
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1536://配网成功
                UserBean userBean = SnSdkManager.getInstance().getUserBean();
                String userId = "";
                if (userBean != null) {
                    userId = userBean.userId;
                }
                String resultCode = "";
                Object obj = msg.obj;
                if (obj instanceof BindRespBean) {
                    id_2 = ((BindRespBean) obj).getId();
                    accessType = ((BindRespBean) obj).getAccessType();
                    subDevices = ((BindRespBean) obj).getSubDevices();
                    resultCode = ((BindRespBean) obj).getCode();
                }
                // The flag is stored under the user id joined with the id from the reply; with no
                // user, the key starts with an empty string.
                SnSPUtils.getInstance().savePreferencesBoolean(userId + id_2, true);
                hideProgressDialog();
                bleWifiConfigManager.notifyFinishConfig(resultCode, new ISuningBleFinishConfigListener() {
                    @Override
                    public void onFinishConfig() {
                        showSuccessDialog();
                    }
                });
                break;
            case 1537://配网失败
                hideProgressDialog();
                Bundle bundle = msg.getData();
                // The code is empty when the reply could not be parsed, because parseResp then
                // sends an empty code.
                bleWifiConfigManager.notifyFinishConfig(bundle.getString("code"), new ISuningBleFinishConfigListener() {
                    @Override
                    public void onFinishConfig() {
                        LogX.d(TAG, "notifyFinishConfig");
                        showErrorDialog("2", bundle.getString("errorMessage"), "4");
                    }
                });
                break;
            default:
                break;
        }
        // Returning false lets the Handler run its own handleMessage too, which does nothing for a
        // plain Handler.
        return false;
    }

    @Override
    public void onDestroy() {
        LogX.d(TAG, "onDestroy");
        if (bleWifiConfigManager != null) {
            bleWifiConfigManager.stopBleWifiConfig();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        EventBus.getDefault().post(new BleWifiConfigActivityStopEvent());
        super.onDestroy();
    }
}
