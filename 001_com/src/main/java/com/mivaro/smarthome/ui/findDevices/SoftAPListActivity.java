/*
 * Pairs a device in soft-AP mode and then registers it with the server. The phone joins the
 * device's own hotspot, starts the uSDK, reads the access points the device can see, and lets the
 * user pick one and enter its password. The credentials are pushed to the device, and the device
 * is bound once it shows up by MAC. All steps are chained through the single Handler mHandler.
 * MSG_GET_AP_LIST starts a background scan that posts MSG_GET_AP_LIST_RESULT; the OK button posts
 * MSG_EXECUTE_OK_BTN, then MSG_HAIR_BIND; a successful config starts a countdown timer. A uSDK
 * list change (101) or the timer's end posts MSG_SN_BIND, whose server reply returns as 1536 or
 * 1537. The flags mProcessing and cancelFlag are shared by main-thread handling and the callbacks,
 * to block overlapping runs and to stop work once the screen is cancelled.
 */
package com.mivaro.smarthome.ui.findDevices;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galdarix.uhome.usdk.api.uSDKApEncryptionTypeConst;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfoAP;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigModeConst;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceTypeConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKNotificationCenter;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.DeviceBindBean;
import com.mivaro.smarthome.bean.QueryModelBindHelpData;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.controler.bind.BindReqBean;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.controler.device.QueryModelBindHelpHandler;
import com.mivaro.smarthome.http.task.BindDeviceTask;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.view.spinner.AbstractSpinerAdapter;
import com.mivaro.smarthome.view.spinner.CustemSpinerAdapter;
import com.mivaro.smarthome.view.spinner.SpinerPopWindow;
import com.mivaro.smarthome.snnetconfiglibrary.base.SnDeviceBindUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SoftAPListActivity extends SmartHomeBaseActivity implements Handler.Callback, View.OnClickListener,
        AbstractSpinerAdapter.IOnItemSelectListener {

    private static final String TAG = "SoftAPListActivity";

    /**
     * Request code for the login screen opened when the bind request reports 1544.
     */
    private final static int LOGIN_REQUEST = 1002;

    /**
     * Number of extra AP-list reads the scan makes while mPreSSID is still missing from the list;
     * each read waits AP_LIST_GET_INTERVAL first.
     */
    private final static int AP_LIST_TRY_COUNT = 2;

    /**
     * Milliseconds slept before the first AP-list read and before each retry; with two retries the
     * scan can sleep 3 × 3000 = 9000 ms.
     */
    private final static int AP_LIST_GET_INTERVAL = 3000;

    /**
     * Private codes for mHandler use 2015 to 2024, so they stay apart from the 101 and 15xx codes
     * handled in the same switch.
     */
    private static final int MSG_GET_AP_LIST = 2015;

    private static final int MSG_NOT_CONNECT_TO_DEVICE = 2016;

    private static final int MSG_NO_WIFI_POINT = 2017;

    private static final int MSG_GET_AP_LIST_RESULT = 2018;

    private static final int MSG_HAIR_BIND = 2019;

    private static final int MSG_HAIR_BIND_RESULT = 2020;

    private static final int MSG_SN_BIND = 2021;

    private static final int MSG_SN_BIND_RESULT = 2022;

    private static final int MSG_CONNECT_TO_PRE_POINT = 2023;

    private static final int MSG_EXECUTE_OK_BTN = 2024;

    /**
     * Server result code that makes parseResp resend the stored bind request after five seconds,
     * at most four times.
     */
    private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";

    private TextView mSpinnerTv;

    private CheckBox mPassWordCheckBox;

    private CheckBox mCheckBox;

    private Handler mHandler;

    private Button mOKBtn;

    /**
     * Id set on each bind task and checked in its result listener, so only this task's results
     * reach parseResp.
     */
    protected static final int BindDeviceTaskID = 999;

    private LinearLayout mProgressLayout;

    // spinner
    private List<String> mSsidList;

    /**
     * True when the selected access point needs a password; setSpinnerTv sets it and
     * MSG_EXECUTE_OK_BTN then refuses an empty password.
     */
    private boolean mShowPwdLayout;

    /**
     * Static and reassigned both in onCreate and in the scan callback; the list-change case and
     * the timer read its device list.
     */
    public static uSDKDeviceManager mDeviceManager = null;

    private String mModelId;

    private DeviceBindBean mDeviceBindBean;

    /**
     * Index into both mSsidList and mWifiResultList, which are kept in the same order; it is set
     * by a spinner click or by preselection of mPreSSID.
     */
    private int mCurSel;

    /**
     * Set on the main thread before a scan or config callback is started, and cleared by that
     * callback when it ends. While set, further MSG_GET_AP_LIST and MSG_HAIR_BIND requests are
     * dropped.
     */
    private boolean mProcessing;

    /**
     * Set by back, destroy and progress cancel; once true, handleMessage drops every message and
     * the callbacks return at their next check.
     */
    private boolean cancelFlag;

    private uSDKNotificationCenter mDefaultCenter;

    /**
     * True once the device-list subscription is made, so the scan subscribes only once and
     * onDestroy knows to unsubscribe.
     */
    private boolean mRegisterListChange;

    /**
     * SSID passed in by the intent; it picks the preselected access point, keys the saved
     * password, and is the network the phone rejoins after config.
     */
    private String mPreSSID;

    /**
     * Read from the device's config info during the scan; it is matched against uSDK device ids
     * and used as the device id in the bind and in the success flag key.
     */
    private String mDeviceMac;

    private View mPwdLayout;

    private View mSavePwdLayout;

    private EditText mEdit;

    /**
     * Holds the access points behind each spinner entry, in the same order as mSsidList.
     */
    private ArrayList<uSDKDeviceConfigInfoAP> mWifiResultList;

    private ConnectivityManager mConnectivityManager;

    /**
     * Volatile because the broadcast receiver writes it while showWifiSettingDialog reads it.
     */
    private volatile boolean mWifiConnected;

    private WifiManager mWifiManager;

    private SpinerPopWindow mSpinerPopWindow;

    private AbstractSpinerAdapter mSpinerAdapter;

    /**
     * Password captured when OK is processed; the config callback reads it instead of the
     * EditText.
     */
    private String mPassWordString;

    /**
     * Bind mode from the intent; sendAddDeviceRequest compares it to one entry of
     * DirectBindModesArray to choose the model URL.
     */
    private String mBindMode;

    /**
     * Help video URL from the model query; when it is empty, tapping the video entry does nothing.
     */
    private String mBindHelpVideoUrl;

    private BindFailRetry bindFailRetry;

    private void registerBindFailRetry() {
        // Needs isFirstPageAfterBind to be read from the intent already, which is why onCreate
        // calls this only after that read.
        bindFailRetry = new BindFailRetry(this, isFirstPageAfterBind);
        bindFailRetry.register();
    }

    private void unregisterBindFailRetry() {
        if (bindFailRetry != null) {
            bindFailRetry.unregister();
        }
    }

    /**
     * The field initializer runs before onCreate, so this false holds only until onCreate reads
     * the intent extra.
     */
    private boolean isFirstPageAfterBind = false;

    /**
     * 添加设备用到的参数
     */
    private String mModelType = "2";
    /**
     * Both values are passed unchanged to the success and failure pages.
     */
    private String mProtocol = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Intent extras are read before registerBindFailRetry and setTitle use them. initViews
        // posts the first scan, so mHandler must exist before it runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_softap_layout);
        mWifiResultList = new ArrayList<uSDKDeviceConfigInfoAP>();

        // Messages go to this activity's handleMessage; sendMsg drops every message silently while
        // this is still null.
        mHandler = new Handler(this);
        mSsidList = new ArrayList<String>();

        mSpinerAdapter = new CustemSpinerAdapter(this);
        // The adapter keeps this same list object; the AP result fills it later and calls
        // notifyDataSetChanged.
        mSpinerAdapter.refreshData(mSsidList, 0);
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setAdatper(mSpinerAdapter);
        mSpinerPopWindow.setItemListener(this);

        mDeviceManager = uSDKDeviceManager.getSingleInstance();
        Intent intent = getIntent();
        if (intent != null) {
            mModelId = intent.getStringExtra("modelId");
            mBindMode = intent.getStringExtra("bind");

            mPreSSID = intent.getStringExtra("ssid");
            mDeviceBindBean = (DeviceBindBean) getIntent().getSerializableExtra("deviceBindBean");
        }
        /**
         * 是否为绑定失败后的第一页。false:不是；true:是
         */
        isFirstPageAfterBind = getIntent() == null ? false : getIntent().getBooleanExtra("isFirstPageAfterBind", false);
        // Registered here and unregistered in onDestroy.
        registerBindFailRetry();
        setTitle(mDeviceBindBean);
        setBackViewClickListener();
        initViews();
        initVideoStudy();
        queryModelBindHelp();
    }

    /**
     * [查询绑定视频信息]
     */
    private void queryModelBindHelp() {
        // The help query is skipped offline, so the video entry keeps its layout visibility.
        if (!HttpUtil.isNetworkConnected()) {
            return;
        }
        QueryModelBindHelpHandler handler = new QueryModelBindHelpHandler(this, mQueryModelBindHelpHandler);
        handler.queryModelBindHelp(mModelId);
    }

    /**
     * Receives the help-query result: what 100 carries QueryModelBindHelpData in obj, and -100
     * carries a description string.
     */
    private Handler mQueryModelBindHelpHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100: // 查询成功
                    QueryModelBindHelpData data = (QueryModelBindHelpData) msg.obj;
                    doQueryModelBindHelpSuccess(data);
                    break;

                case -100: // 查询失败
                    doQueryModelBindHelpFail((String) msg.obj);
                    break;

                default:
                    break;
            }
        }

    };

    private void doQueryModelBindHelpSuccess(QueryModelBindHelpData data) {
        // A null result leaves the video entry unchanged; otherwise it is shown only for a
        // non-empty URL.
        if (data != null) {
            mBindHelpVideoUrl = data.getBindHelpVideo();
            if (!TextUtils.isEmpty(mBindHelpVideoUrl)) {
                showVideoStudy();
            } else {
                hideVideoStudy();
            }
        }
    }

    private void doQueryModelBindHelpFail(String desc) {

    }

    private void setTitle(DeviceBindBean deviceBindBean) {
        setSubPageTitle("网络连接");
    }

    public void initViews() {
        mOKBtn = (Button) findViewById(R.id.ok_op_btn);
        mOKBtn.setOnClickListener(this);

        mPassWordCheckBox = (CheckBox) findViewById(R.id.password_show);

        mSpinnerTv = (TextView) findViewById(R.id.ssid_selected_tv);

        mEdit = (EditText) findViewById(R.id.pwd_edit);

        mSpinnerTv.setOnClickListener(this);

        mProgressLayout = (LinearLayout) findViewById(R.id.refresh_progress_layout);
        mProgressLayout.setVisibility(View.GONE);

        mCheckBox = (CheckBox) findViewById(R.id.save_wifi_password_checkbox);
        // The choice is stored under "savewifipwdsel", which the AP result reads with default true
        // to decide whether to prefill the saved password.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ApplicationUtils.getInstance().savePreferencesBoolean("savewifipwdsel", isChecked);
            }
        });

        mEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // OK is enabled only when the text is non-empty and at least one access point has
                // loaded. setSpinnerTv also enables it for open networks.
                boolean ifOKBtnEnable = !TextUtils.isEmpty(arg0) && !TextUtils.isEmpty(mEdit.getText().toString())
                        && (mWifiResultList.size() > 0);
                mOKBtn.setEnabled(ifOKBtnEnable);
            }
        });

        mPassWordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示密码
                    mEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 隐藏密码
                    mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 切换后将EditText光标置于末尾
                mEdit.setSelection(mEdit.getText().length());
            }
        });
        // OK stays disabled until the list arrives and a password is typed; the scan starts
        // straight away.
        mOKBtn.setEnabled(false);
        sendMsg(MSG_GET_AP_LIST);
    }

    public final void setTitlebarTile(String txt) {
        // The title is set only if the layout has this view.
        TextView textView = (TextView) findViewById(R.id.titlebar_title_tv);
        if (textView != null) {
            textView.setText(txt);
        }
    }

    public final void setBackViewClickListener() {
        View v = findViewById(R.id.titlebar_back_layout);
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true marks the message handled even when it is dropped because the screen is
        // finishing or cancelled.
        if (isFinishing() || isCancelFlag()) {
            return true;
        }
        switch (msg.what) {
            case 101: { // uSDK设备列表变化
                // Once the timer has reported a timeout with an empty list, later list changes no
                // longer start a bind.
                if (mTimeOutFlag) {
                    return false;
                }
                uSDKDevice foundDevice = null;
                Iterator<uSDKDevice> iterator = mDeviceManager.getDeviceList().iterator();
                while (iterator.hasNext()) {
                    uSDKDevice item = iterator.next();
                    // The device is recognised by comparing its uSDK id with the MAC read from the
                    // device hotspot during the scan.
                    if (item != null && item.getDeviceId().equals(mDeviceMac)) {
                        foundDevice = item;
                        break;
                    }
                }
                if (foundDevice != null) {
                    // The password is saved under the SSID as key, the same key the AP result and
                    // setSpinnerTv read to prefill it; mCurSel is bounds-checked first.
                    if (mCheckBox.isChecked() && mCurSel < mSsidList.size()) {
                        String ssid = mSsidList.get(mCurSel);
                        ApplicationUtils.getInstance().savePreferencesString(ssid != null ? ssid : "",
                                mEdit.getText().toString().trim());
                    }
                    // The timer is stopped before the bind so its onFinish cannot start a second
                    // bind for the same device.
                    stopSoftAPCountDownTimer();
                    muSDKDevice = foundDevice;
                    sendMsg(MSG_SN_BIND, -1, -1, foundDevice);
                }
                // Otherwise the device is not listed yet; later changes or the timer decide.
                break;
            }
            case 1536: // 绑定成功
                /** 绑定成功处理 */
                UserBean userBeann = ApplicationUtils.getInstance().getUserBean();
                String userIdd = "";
                if (userBeann != null) {
                    userIdd = userBeann.userId;
                }
                String devId = mDeviceMac;
                if (msg.obj != null && msg.obj instanceof BindRespBean) {
                    BindRespBean bindRespBean = (BindRespBean) msg.obj;
                    devId = bindRespBean.getId();
                }
                ApplicationUtils.getInstance().savePreferencesBoolean(userIdd + devId, true);
                this.showSuccessDialog();
                break;
            case 1537: // 绑定失败
                /** 绑定失败处理 */
                hideBindProgressNew();
                showErrorDialog("2", (String) msg.obj, "4");
                break;
            case 1544:
                // 需要重新登录
                displayToast("登录状态已失效，请重新登录");
                // Progress is hidden before the login screen opens; the result comes back under
                // LOGIN_REQUEST.
                hideBindProgressNew();
                Intent intent = new Intent(this, LoginManageActivity.class);
                startActivityForResult(intent, LOGIN_REQUEST);
                break;

            case 1557:
                // 网络连接错误
                hideProgressDialog();
                showErrorDialog("2", "调用接口失败", "4");
                break;
            case MSG_GET_AP_LIST:
                // The edit box is disabled and progress shown even when a scan is already running;
                // the mProcessing guard then stops a second scan from starting.
                mEdit.setEnabled(false);
                DeviceAddConstants.showWidget(mProgressLayout, true);
                if (!mProcessing) {
                    mProcessing = true;
                    asnycExecute(mGetAPListsCallBack, (Object[]) null);
                }
                break;
            case MSG_NOT_CONNECT_TO_DEVICE:
                // Both this case and MSG_NO_WIFI_POINT stop progress and open the failure page
                // with the text posted by the scan.
                mEdit.setEnabled(false);
                DeviceAddConstants.showWidget(mProgressLayout, false);
                showErrorDialog("1", (String) msg.obj, "3");
                break;
            case MSG_NO_WIFI_POINT:
                mEdit.setEnabled(false);
                DeviceAddConstants.showWidget(mProgressLayout, false);
                showErrorDialog("1", (String) msg.obj, "3");
                break;

            case MSG_GET_AP_LIST_RESULT:
                // arg1 0 marks a list posted by the scan; other values only hide the progress.
                DeviceAddConstants.showWidget(mProgressLayout, false);
                if (msg.arg1 == 0) {
                    // The SSID list is rebuilt, skipping null entries and null SSIDs, and
                    // mWifiResultList keeps the same entries so mCurSel indexes both alike.
                    List<uSDKDeviceConfigInfoAP> apList = (List<uSDKDeviceConfigInfoAP>) msg.obj;
                    mSsidList.clear();
                    mWifiResultList.clear();
                    for (int i = 0; i < apList.size(); i++) {
                        if (apList.get(i) != null && apList.get(i).getSsid() != null) {
                            mSsidList.add(apList.get(i).getSsid());
                            mWifiResultList.add(apList.get(i));
                        }
                    }
                    mSpinerAdapter.notifyDataSetChanged();
                    // When the preference was never written, true is used, so the saved password
                    // is prefilled by default.
                    boolean save = ApplicationUtils.getInstance().readPreferencesBoolean("savewifipwdsel", true);
                    if (save) {
                        // mPreSSID is preselected when present. If it is missing or empty, the
                        // first entry is shown instead.
                        if ((mPreSSID != null) && (mPreSSID.length() > 0)) {
                            int j;
                            for (j = 0; j < mSsidList.size(); j++) {
                                String ssid = mSsidList.get(j);
                                if ((ssid != null) && ssid.equals(mPreSSID)) {
                                    setSpinnerTv(j);
                                    mCurSel = j;
                                    mEdit.setText(ApplicationUtils.getInstance().readPreferencesString(mPreSSID, ""));
                                    break;
                                }
                            }
                            // j equals the size only when the search loop ran to the end without a
                            // match.
                            if (mSsidList.size() == j) {
                                setSpinnerTv(0);
                                mEdit.setText(ApplicationUtils.getInstance().readPreferencesString(mSsidList.get(0), ""));
                            }
                        } else {
                            setSpinnerTv(0);
                            mEdit.setText(ApplicationUtils.getInstance().readPreferencesString(mSsidList.get(0), ""));
                        }
                        // Checking the box fires its listener, which writes the preference as true
                        // again.
                        mCheckBox.setChecked(true);
                    } else {
                        mCheckBox.setChecked(false);
                    }
                    // Editing is allowed again only after a list has been processed.
                    mEdit.setEnabled(true);
                }
                break;
            case MSG_CONNECT_TO_PRE_POINT:
                // Runs the rejoin callback through asnycExecute without the mProcessing guard.
                asnycExecute(mConnectToPreHotSpotCallBack, (Object[]) null);
                break;

            case MSG_HAIR_BIND:
                // The guard is shared with the scan, so a config request that arrives while a scan
                // runs is dropped, not queued.
                if (!mProcessing) {
                    mProcessing = true;
                    asnycExecute(mHairBindCallBack, (Object[]) null);
                }
                break;

            case MSG_HAIR_BIND_RESULT:
                if (msg.obj != null) {
                    // On success the timer starts waiting up to 150 s for the device to appear;
                    // any other uSDK code opens the failure page with the enum name.
                    if (uSDKErrorConst.RET_USDK_OK == (uSDKErrorConst) msg.obj) {
                        startSoftAPCountDownTimer();
                    } else {
                        showErrorDialog("1", ((uSDKErrorConst) msg.obj).name(), "3");
                    }
                }
                break;

            case MSG_SN_BIND:
                if (msg.obj != null) {
                    uSDKDevice device = (uSDKDevice) msg.obj;
                    // The MAC is sent as both MAC and device id, and the whole uSDKDevice is sent
                    // as JSON extra info.
                    String deviceMac = device.getDeviceId();
                    if (!TextUtils.isEmpty(deviceMac)) {
                        Gson gson = new Gson();
                        String extraInfo = gson.toJson(device);
                        sendAddDeviceRequest(deviceMac, deviceMac, mModelId, null, extraInfo);
                        // The MAC is stored after the request is sent.
                        this.mDeviceMac = deviceMac;
                    } else {
                        showErrorDialog("1", "设备mac地址为空", "3");
                    }
                }
                break;
            case MSG_SN_BIND_RESULT:
                break;

            case MSG_EXECUTE_OK_BTN:
                // mCurSel is bounds-checked because it can outlive a list that was rebuilt
                // shorter.
                if (mWifiResultList != null && mWifiResultList.size() > 0 && mCurSel < mWifiResultList.size()) {
                    mPassWordString = mEdit.getText().toString();
                    uSDKDeviceConfigInfoAP wifiAp = mWifiResultList.get(mCurSel);
                    if (mShowPwdLayout) {
                        if (TextUtils.isEmpty(mPassWordString)) {
                            Toast.makeText(this, "Wifi密码不能为空", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    // WPA/WPA2 networks need at least 8 characters; e.g. "1234567" has 7, so a
                    // toast is shown, progress is hidden and no config is sent.
                    if (uSDKApEncryptionTypeConst.AP_ENCRYPTION_WPA_WPA2 == wifiAp.getEncryptionType()) {
                        if (mPassWordString.length() < 8) {
                            Toast.makeText(this, "Wifi密码小于8位", Toast.LENGTH_SHORT).show();
                            hideBindProgressNew();
                            break;
                        }
                    }
                    sendMsg(MSG_HAIR_BIND);
                } else {
                    Toast.makeText(this, "Wifi 热点为空", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * [添加设备接口方法]
     * 
     * @param deviceMac mac地址
     * @param deviceId 设备ID
     * @param modelId 型号ID
     * @param deviceName 设备别名
     * @param extraInfo 设备扩展信息（json）
     * 
     */
    private void sendAddDeviceRequest(String deviceMac, String deviceId, String modelId, String deviceName,
            String extraInfo) {
        // The request is kept in mBindReqBean so a 1209 reply can resend the identical body.
        BindReqBean mBindReqBean = new BindReqBean();
        mBindReqBean.setDeviceId(deviceId);
        mBindReqBean.setModelId(modelId);
        mBindReqBean.setDeviceName(deviceName);
        // The model URL is filled only when the bind mode equals DirectBindModesArray[16]; every
        // other mode sends an empty string.
        if (DeviceAddConstants.DirectBindModesArray[16].equals(mBindMode)) {
            mBindReqBean.setModelUrl("http://mapp.shop.example/a.php?s=qrcode/offline&f=website&pack=com.example.smarthome&pid=0008000400010000&bind=softap_haier");
        } else {
            mBindReqBean.setModelUrl("");
        }
        mBindReqBean.setExtraInfo(extraInfo);

        try {
            this.mBindReqBean = mBindReqBean;
            doBindDeviceRequest(mBindReqBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加设备
     */
    private void doBindDeviceRequest(BindReqBean mBindReqBean) {
        // Sends the bean as a JSON body. A null result is ignored, a success passes the data
        // string to parseResp, and any failure becomes message 1537 through doErrorResponse.
        BindDeviceTask task = new BindDeviceTask();
        task.setId(BindDeviceTaskID);
        // 1: json请求头
        task.setHeadersTypeAndParamBody(1, new Gson().toJson(mBindReqBean));
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result == null) {
                    return;
                }
                if (BindDeviceTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String response = (String) result.getData();
                        parseResp(response);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()="
                                + result.getErrorMessage());
                        doErrorResponse(result.getErrorCode(), result.getErrorMessage());
                    }
                }
            }
        });
        task.execute();
    }

    private void parseResp(String resp) {
        LogX.i(TAG, "------resp = " + resp);
        // One Message is obtained up front and filled by whichever branch runs; the retry branch
        // leaves it unsent.
        Message msg = mHandler.obtainMessage();
        Map<String, DefaultJSONParser.JSONDataHolder> map = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
        try {
            map = JsonUtil.buildJSONMap(resp);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Code "0" is success. The response is parsed again into BindRespBean; it stays null if
        // parsing throws, and then the success case falls back to mDeviceMac.
        if (JsonUtil.getJSONValue(map, "code").equals("0")) {
            DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(map, "code"));
            BindRespBean mBindRespBean = null;

            try {
                Gson conGson = new Gson();
                mBindRespBean = conGson.fromJson(resp, BindRespBean.class);
            } catch (Exception e) {
                LogX.e("SoftAPListActivity：绑定结果解析错误：", e.toString());
            }

            msg.obj = mBindRespBean;
            msg.what = 1536; // bind success
            mHandler.sendMessage(msg);
            // 发送广播
            DeviceUtils.sendBindDeviceSuccessBroadcast();
        } else if (JsonUtil.getJSONValue(map, "code").equals(FLAG_REBIND_AT_DELAY_FIVE_SECOND)) {
            // 1209：5秒后重新发起绑定，最多重绑四次
            if (reSendRequetTime < 4) {
                // Retries run for counts 0 to 3, so with the first request at most five are sent;
                // the fifth 1209 reply is reported as failure with the server's desc.
                delayRequestBind();
                reSendRequetTime = reSendRequetTime + 1;
            } else {
                // 绑定失败
                DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(map, "code"));
                LogX.d(TAG, "reSendRequetTime===>>>" + reSendRequetTime);
                LogX.d(TAG, "has rebind is failed,notify activity failed");
                msg.what = 1537; // bind failed
                msg.obj = JsonUtil.getJSONValue(map, "desc");
                mHandler.sendMessage(msg);
            }
        } else {
            // 绑定失败
            DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(map, "code"));
            // Any other code is saved as the fail code and reported through message 1537 with the
            // desc field.
            msg.what = 1537; // bind failed
            msg.obj = JsonUtil.getJSONValue(map, "desc");
            mHandler.sendMessage(msg);
        }
    }

    private void doErrorResponse(int errorCode, String errorMessage) {
        // The error code is not passed on; only the message text reaches the failure page.
        Message msg = mHandler.obtainMessage();
        // 绑定失败
        msg.what = 1537; // bind failed
        msg.obj = errorMessage;
        mHandler.sendMessage(msg);
    }

    private int reSendRequetTime = 0;
    private BindReqBean mBindReqBean = null;

    /**
     * 延时五秒重绑
     */
    private void delayRequestBind() {
        // Resends the stored request after 5000 ms through a Handler made on the calling thread;
        // with no stored request the retry chain stops there.
        if (mBindReqBean != null && mHandler != null) {
            LogX.d(TAG, "delayRequestBind begin restart bind in five second ");
            Handler deHandler = new Handler();
            deHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogX.d(TAG, "delayRequestBind begin restart bind");
                        doBindDeviceRequest(mBindReqBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000);
        } else {
            LogX.e("delayRequestBind", "mBindReqBean is null ,rebind is stop ");
        }
    }

    private void showSpinWindow() {
        if (mSpinerPopWindow != null) {
            if (mSpinnerTv != null) {
                // The popup takes the text view's width so the dropdown lines up under it.
                mSpinerPopWindow.setWidth(mSpinnerTv.getWidth());
                mSpinerPopWindow.showAsDropDown(mSpinnerTv);
            }
        }
    }

    private void setSpinnerTv(int pos) {
        // Out-of-range positions, including any on an empty list, are ignored.
        if (mWifiResultList == null || mWifiResultList.isEmpty() || pos >= mWifiResultList.size()) {
            return;
        }
        mShowPwdLayout = true;
        uSDKDeviceConfigInfoAP wifiAp = mWifiResultList.get(pos);
        // The saved password is restored only for mPreSSID; any other access point starts with an
        // empty box.
        if (mPreSSID != null && mPreSSID.equals(wifiAp.getSsid())) {
            mEdit.setText(ApplicationUtils.getInstance().readPreferencesString(mPreSSID, ""));
        } else {
            mEdit.setText("");
        }
        // Open networks hide both password layouts and enable OK directly, e.g. picking an
        // AP_ENCRYPTION_NONE entry allows OK with no password.
        if (uSDKApEncryptionTypeConst.AP_ENCRYPTION_NONE == wifiAp.getEncryptionType()) {
            mShowPwdLayout = false;
            mOKBtn.setEnabled(true);
        }

        // The layouts are looked up on first use and cached.
        if (mPwdLayout == null) {
            mPwdLayout = findViewById(R.id.pwd_layout);
        }

        if (mSavePwdLayout == null) {
            mSavePwdLayout = findViewById(R.id.wifi_set_layout);
        }

        if (mPwdLayout != null && mSavePwdLayout != null) {
            mPwdLayout.setVisibility(mShowPwdLayout ? View.VISIBLE : View.GONE);
            mSavePwdLayout.setVisibility(mShowPwdLayout ? View.VISIBLE : View.GONE);
        }
        if (pos >= 0 && pos <= mWifiResultList.size()) {
            mSpinnerTv.setText(mWifiResultList.get(pos).getSsid());
        }
    }

    /**
     * Each sendMsg variant first removes pending messages with the same what, so only the latest
     * of each kind stays queued; two quick MSG_GET_AP_LIST posts become one. The callbacks call
     * them from their own threads.
     */
    protected void sendMsg(int what, int arg1, int arg2, Object obj) {
        if (mHandler == null) {
            return;
        }

        if (mHandler.hasMessages(what)) {
            mHandler.removeMessages(what);
        }

        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    protected void sendMsg(int what, int arg1, Bundle data) {
        // Same collapsing rule, but data travels in a Bundle instead of obj.
        if (mHandler == null) {
            return;
        }

        if (mHandler.hasMessages(what)) {
            mHandler.removeMessages(what);
        }

        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    protected void sendMsg(int what) {
        // Same collapsing rule for messages with no payload.
        if (mHandler == null) {
            return;
        }

        if (mHandler.hasMessages(what)) {
            mHandler.removeMessages(what);
        }

        mHandler.sendEmptyMessage(what);
    }

    @Override
    public void onItemClick(int pos) {
        // mCurSel must be set before setSpinnerTv, since later steps index both lists with it.
        mCurSel = pos;
        setSpinnerTv(pos);
    }

    private void handleOKBtn() {
        // Checks run in order: a 5G network stops here, a missing Wi-Fi connection shows the
        // settings dialog, and only then do progress and validation start.
        if (!isFrequencySupported()) {
            return;
        }
        if (showWifiSettingDialog()) {
            return;
        }
        showProgressDialog();
        sendMsg(MSG_EXECUTE_OK_BTN);
    }

    @Override
    public void onClick(View v) {
        // Clicks from OK, the SSID field and the title bar back view all arrive here.
        int id = v.getId();
        if (id == R.id.ok_op_btn) {
            handleOKBtn();

        } else if (id == R.id.ssid_selected_tv) {
            showSpinWindow();
        } else if (id == R.id.titlebar_back_layout) {
            finish();
        }
    }

    private void showProgressDialog() {
        // Opens the bind progress UI from the base class.
        showBindProgressNew(90);
    }

    private void showErrorDialog(String at_failure_module, String errorText, String step) {
        // Progress is hidden first. Product and model names fall back to empty strings when no
        // DeviceBindBean was passed, and the other fields come from this activity's state.
        hideBindProgressNew();
        String productName = "";
        String modelName = "";
        if (mDeviceBindBean != null) {
            productName = mDeviceBindBean.getProductName();
            modelName = mDeviceBindBean.getModelName();
        }
        goBindFailNew(productName, mModelId, mDeviceMac, at_failure_module, errorText, step, mModelType, mProtocol,
                mBindHelpVideoUrl, modelName);
    }

    private void showSuccessDialog() {
        // Hides progress and opens the success page with the same identifying fields as the
        // failure page.
        hideBindProgressNew();
        String productName = "";
        if (mDeviceBindBean != null) {
            productName = mDeviceBindBean.getProductName();
        }
        goBindSuccessNew(productName, mModelId, mDeviceMac, mModelType, mProtocol);

    }

    private SoftAPCountDownTimer mSoftCountDownTimer;

    @Override
    protected void setProgressCancel(boolean isCancel) {
        // Both branches set cancelFlag so queued messages and callbacks stop. A user cancel closes
        // the screen; otherwise the timeout failure page opens.
        super.setProgressCancel(isCancel);
        if (isCancel) {
            setCancelFlag(true);
            finish();
        } else {
            setCancelFlag(true);
            showErrorDialog("1", "配网超时-超过80s客户端报错", "2");
        }

    }

    private class SoftAPCountDownTimer extends CountDownTimer {

        /**
         * Used with a 1000 ms interval, but onTick does nothing; only onFinish acts.
         */
        public SoftAPCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On expiry the uSDK list is searched again by MAC. A match starts the bind unless the
            // timer was stopped, a non-empty list without a match reports the device missing, and
            // an empty list is a timeout.
            List<uSDKDevice> deviceList = mDeviceManager.getDeviceList();
            if (deviceList != null && !deviceList.isEmpty()) {
                uSDKDevice foundDevice = null;
                for (uSDKDevice device : deviceList) {
                    if (device == null) {
                        continue;
                    }
                    if (device.getDeviceId().equals(mDeviceMac)) {
                        foundDevice = device;
                        break;
                    }
                }

                if (foundDevice != null) {

                    muSDKDevice = foundDevice;
                    // stopSoftAPCountDownTimer sets this flag, so a finish that races the
                    // list-change bind does not send a second MSG_SN_BIND.
                    if (!mCancelTimer) {
                        sendMsg(MSG_SN_BIND, -1, -1, foundDevice);
                    }
                } else {
                    showErrorDialog("1", "未找到需要添加的设备", "3");
                }

            } else {

                // Set before the failure page so later list changes (101) are ignored.
                mTimeOutFlag = true;
                showErrorDialog("1", "配对超时，请重试", "3");
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Set by stopSoftAPCountDownTimer and checked by onFinish.
     */
    private boolean mCancelTimer;

    /**
     * Set only when the timer ends with an empty device list.
     */
    private boolean mTimeOutFlag;

    /**
     * Last uSDK device matched by MAC, from either the list change or the timer.
     */
    uSDKDevice muSDKDevice = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume; mRegister stops a second registration.
        registerWifiBC();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set first, so messages still queued are dropped by handleMessage. The receiver, timer,
        // list subscription, uSDK and retry helper are then released.
        setCancelFlag(true);
        unRegisterWifiBC();
        stopSoftAPCountDownTimer();

        if (mRegisterListChange && (mDefaultCenter != null)) {
            mDefaultCenter.unSubscribeDeviceListChanged();
            mRegisterListChange = false;
        }
        uSDKManager.getSingleInstance().stopSDK();
        unregisterBindFailRetry();
    }

    @Override
    public void onBackPressed() {
        // Marks cancellation before the default back handling finishes the screen.
        setCancelFlag(true);
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Guards registerReceiver and unregisterReceiver so each runs only once per state.
     */
    private boolean mRegister = false;

    /**
     * WiFi热点广播
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Only the supplicant-connection and network-state actions change mWifiConnected; the
        // other two registered actions fall through.
        @Override
        public void onReceive(Context context, Intent intent) {
            String mAction = intent.getAction();
            if (mAction.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                boolean isConnect = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
                if (isConnect) {
                    mWifiConnected = true;// 连接上
                } else {
                    mWifiConnected = false;
                }
            }

            if (mAction.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo mNetworkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                int netType = mNetworkInfo.getType();
                NetworkInfo.DetailedState state = mNetworkInfo.getDetailedState();
                // Only DetailedState.CONNECTED counts as connected; any other state clears the
                // flag.
                if (state == NetworkInfo.DetailedState.CONNECTED) {
                    mWifiConnected = true;
                } else {
                    mWifiConnected = false;
                }
            }

        }
    };

    private SmartHomeBaseActivity.callBack mGetAPListsCallBack = new SmartHomeBaseActivity.callBack() {
        @Override
        public void runCall(Object... obj) {
            // Runs through asnycExecute, and its sleeps block whichever thread that uses; results
            // reach the UI only through sendMsg.
            if (cancelFlag) {
                return;
            }
            // If the SDK fails to start, the failure is posted and mProcessing is cleared so a
            // later scan can run.
            uSDKErrorConst ret = uSDKManager.getSingleInstance().startSDK(getApplicationContext());
            if (ret != uSDKErrorConst.RET_USDK_OK) {
                sendMsg(MSG_NOT_CONNECT_TO_DEVICE, -1, -1, "海尔SDK启动失败");
                mProcessing = false;
                return;
            }
            if (!mRegisterListChange) {
                if (mDefaultCenter == null) {
                    mDefaultCenter = uSDKNotificationCenter.defaultCenter();
                }
                if (mDefaultCenter != null) {
                    // uSDK list changes are delivered to mHandler and handled as message 101.
                    mDefaultCenter.subscribeDeviceListChanged(mHandler, uSDKDeviceTypeConst.ALL_TYPE);
                }

                mRegisterListChange = true;
            }
            mDeviceManager = uSDKDeviceManager.getSingleInstance();
            if (mWifiManager == null) {
                mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            }
            // A phone scan is started only when Wi-Fi is on.
            if (mWifiManager.isWifiEnabled()) {
                mWifiManager.startScan();// 获取周边wifi点
            }
            uSDKDeviceConfigInfo deviceConfigInfo = mDeviceManager.getDeviceConfigInfo();
            // Null config info means the phone is not on the device hotspot, so the scan ends with
            // that message and clears mProcessing.
            if (deviceConfigInfo == null) {
                sendMsg(MSG_NOT_CONNECT_TO_DEVICE, -1, -1, "请检查手机是否连接到设备热点");
                mProcessing = false;
                return;
            }
            if (cancelFlag) {
                return;
            }
            try {
                Thread.sleep(AP_LIST_GET_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ArrayList<uSDKDeviceConfigInfoAP> aps = (ArrayList<uSDKDeviceConfigInfoAP>) deviceConfigInfo.getAplist();
            // Retries run only when mPreSSID is set. Each pass rereads after a sleep if the list
            // is empty or lacks mPreSSID, and stops once it is found. E.g. found on the first
            // reread: one extra 3000 ms sleep, then a break.
            for (int i = 0; i < AP_LIST_TRY_COUNT && mPreSSID != null; i++) {
                if (aps == null || aps.isEmpty()) {
                    if (cancelFlag) {
                        return;
                    }
                    try {
                        Thread.sleep(AP_LIST_GET_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    aps = (ArrayList<uSDKDeviceConfigInfoAP>) deviceConfigInfo.getAplist();
                } else {
                    int j;
                    for (j = 0; j < aps.size(); j++) {
                        if ((aps.get(j) != null) && aps.get(j).getSsid() != null && mPreSSID.equals(aps.get(j).getSsid())) {
                            break;
                        }
                    }
                    if (j == aps.size()) {
                        if (cancelFlag) {
                            return;
                        }
                        try {
                            Thread.sleep(AP_LIST_GET_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        aps = (ArrayList<uSDKDeviceConfigInfoAP>) deviceConfigInfo.getAplist();
                    } else {
                        break;
                    }
                }
            }
            // The MAC is read after the waits, and the timer and list-change matching depend on
            // it.
            mDeviceMac = deviceConfigInfo.getMac();

            // A non-empty list is posted with arg1 0, which the result case requires.
            if (aps != null && aps.size() > 0) {
                // The lists are rebuilt on the main thread from this result.
                sendMsg(MSG_GET_AP_LIST_RESULT, 0, -1, aps);
            } else {
                sendMsg(MSG_NO_WIFI_POINT, -1, -1, "设备周边没有WiFi热点");
            }
            mProcessing = false;
        }
    };

    private SmartHomeBaseActivity.callBack mConnectToPreHotSpotCallBack = new SmartHomeBaseActivity.callBack() {
        @Override
        public void runCall(Object... obj) {
            // WifiConfiguration stores SSIDs in quotes, so mPreSSID is wrapped before comparing.
            if (mPreSSID != null) {
                boolean enabled = false;
                WifiConfiguration wifiConfiguration = null;
                String ssid = "\"" + mPreSSID + "\"";
                List<WifiConfiguration> WifiConfigList = mWifiManager.getConfiguredNetworks();
                for (WifiConfiguration item : WifiConfigList) {
                    if (item.SSID.equals(ssid)) {
                        wifiConfiguration = item;
                        break;
                    }
                }
                // The saved network is enabled only if it exists and Wi-Fi is on; otherwise
                // enabled stays false and no polling happens.
                if (wifiConfiguration != null && mWifiManager.isWifiEnabled()) {
                    mWifiManager.disconnect();
                    enabled = mWifiManager.enableNetwork(wifiConfiguration.networkId, true);
                    mWifiManager.reconnect();
                }
                int i = 0;
                // Polls up to 10 times at 1 s for Wi-Fi being connected and active, then waits 5 s
                // more; worst case is about 10 s, or about 15 s when it connects late.
                while (enabled && i < 10) {
                    if (mConnectivityManager == null) {
                        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    }
                    NetworkInfo wifiNetInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo curNetInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                        if (curNetInfo != null && curNetInfo.getType() == ConnectivityManager.TYPE_WIFI
                                && curNetInfo.isAvailable() && curNetInfo.isConnected()) {
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                    if (cancelFlag) {
                        return;
                    }
                    try {
                        Thread.sleep(1000);
                        i++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private SmartHomeBaseActivity.callBack mHairBindCallBack = new SmartHomeBaseActivity.callBack() {
        @Override
        public void runCall(Object... obj) {
            // Null config info means the phone has left the device hotspot; the failure is posted
            // and the guard cleared.
            uSDKDeviceConfigInfo deviceConfigInfo = mDeviceManager.getDeviceConfigInfo();
            if (deviceConfigInfo == null) {
                sendMsg(MSG_NOT_CONNECT_TO_DEVICE, -1, -1, "请检查手机WiFi是否切换到设备热点");
                mProcessing = false;
                return;
            }
            // The SSID comes from the entry at mCurSel and the password from mPassWordString, both
            // set when OK was validated.
            deviceConfigInfo.setApSid(mWifiResultList.get(mCurSel).getSsid());
            deviceConfigInfo.setApPassword(mPassWordString);
            uSDKErrorConst ret = mDeviceManager.setDeviceConfigInfo(uSDKDeviceConfigModeConst.CONFIG_MODE_SOFTAP, false,
                    deviceConfigInfo);
            // The rejoin runs on the same thread, so MSG_HAIR_BIND_RESULT is posted only after the
            // phone has tried to return to mPreSSID.
            mConnectToPreHotSpotCallBack.runCall(new Object[]{null});
            sendMsg(MSG_HAIR_BIND_RESULT, -1, -1, ret);
            mProcessing = false;
        }
    };

    public boolean isCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    private void startSoftAPCountDownTimer() {
        // A first call creates and starts the timer; a later call cancels it and restarts the full
        // 150 s.
        if (mSoftCountDownTimer == null) {
            mSoftCountDownTimer = new SoftAPCountDownTimer(TIME_OUT_MILLISECONDS, 1000);
            mSoftCountDownTimer.start();
        } else {
            mSoftCountDownTimer.cancel();
            mSoftCountDownTimer.start();
        }
    }

    /**
     * 150000 ms is 150 s.
     */
    private static final int TIME_OUT_MILLISECONDS = 150000;

    private void stopSoftAPCountDownTimer() {
        // The flag is set before cancelling, and the null field makes the next start create a
        // fresh timer.
        mCancelTimer = true;
        if (mSoftCountDownTimer != null) {
            mSoftCountDownTimer.cancel();
            mSoftCountDownTimer = null;
        }
    }

    private void unRegisterWifiBC() {
        if (mRegister) {
            // Unregisters only when the flag shows a registration is live.
            unregisterReceiver(mBroadcastReceiver);
            mRegister = false;
        }
    }

    private void registerWifiBC() {
        if (!mRegister) {
            IntentFilter mWifiFilter = new IntentFilter();
            mWifiFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
            mWifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            mWifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            mWifiFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            registerReceiver(mBroadcastReceiver, mWifiFilter);
            mRegister = true;
        }
    }

    public boolean isWifiConnected(Context context) {
        // Returns true only when the Wi-Fi network is CONNECTED and the active network is also
        // Wi-Fi.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        NetworkInfo etInfo = connectivityManager.getActiveNetworkInfo();
        if (wifi == NetworkInfo.State.CONNECTED && etInfo != null && etInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }

    private boolean showWifiSettingDialog() {

        // Either the receiver's flag or a live check counts as connected. When both are false, a
        // dialog offering system settings is shown and true tells the caller to stop.
        if (mWifiConnected || isWifiConnected(mContext)) {
            return false;
        } else {
            CustomDialogListener listener = new CustomDialogListener();
            new CustomDialog.Builder(this).setTitle(R.string.wifi_not_connect).setMessage(R.string.wifi_setting)
                    .setPositiveButton(R.string.setting, listener).setNegativeButton(R.string.txt_cancel, listener)
                    .create().show();
            return true;
        }

    }

    /**
     * Dialog
     */
    private class CustomDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        public CustomDialogListener() {
        }

        @Override
        public void onClick(DialogInterface dlg, int whichBtn) {
            // -1 is DialogInterface.BUTTON_POSITIVE; above SDK level 10 the general settings
            // screen opens, otherwise the wireless settings screen.
            if (whichBtn == -1) {
                // 跳转设置界面
                if (Build.VERSION.SDK_INT > 10) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                } else {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        }

        @Override
        public void onCancel(DialogInterface arg0) {
        }

    }

    /**
     * 初始化视频学习
     */
    private void initVideoStudy() {
        // Each tap records an element number; the video opens only once the help query has
        // supplied a URL.
        TextView tv = (TextView) findViewById(R.id.video_study);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("012003001");
                if (TextUtils.isEmpty(mBindHelpVideoUrl)) {
                    return;
                }
                SnDeviceBindUtils.toPlayWebViewActivity(SoftAPListActivity.this, mBindHelpVideoUrl);
            }
        });
    }

    private void hideVideoStudy() {
        TextView tv = (TextView) findViewById(R.id.video_study);
        // INVISIBLE keeps the entry's space in the layout.
        tv.setVisibility(View.INVISIBLE);
    }

    private void showVideoStudy() {
        TextView tv = (TextView) findViewById(R.id.video_study);
        tv.setVisibility(View.VISIBLE);
    }

    private boolean isFrequencySupported() {
        // A network reported as "5G" is refused with a toast, and no pairing step starts.
        String frequency = CommonUtils.getFrequency(this);
        if ("5G".equals(frequency)) {
            displayToast(R.string.no_support_5g_wifi_error_tip);
            return false;
        }
        return true;
    }
}
