/*
 * Pairs a device read from a scanned QR code with the user's home Wi-Fi through BindDeviceManager,
 * then registers the result with the app's backend through MideaOp. Each step is a numbered
 * message handled in handleMessage: onCreate posts the token request, the token result starts
 * polling for the device's own access point, and the device check leads to a router scan that
 * fills the SSID spinner. The OK button then runs the SDK bind, the optional virtual ID lookup and
 * the final bind. SDK and network callbacks store results in fields and post the next message, so
 * the cancel flag checked at the top of handleMessage ends the chain once the user backs out. The
 * SSID name list and the scan result list are filled together and share the index mSelIdx.
 */
package com.mivaro.smarthome.ui.midea;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.binddevice.sdk.datas.Device;
import com.branoro.ai.binddevice.sdk.datas.ThirdOpenBindInfo;
import com.branoro.ai.binddevice.sdk.managers.BindCallBack;
import com.branoro.ai.binddevice.sdk.managers.BindDeviceManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.manager.wifi.CaldeRioWifiManager;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.ui.afterserver.OrderInputManager;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.view.LinkErrorDialog;
import com.mivaro.smarthome.view.LinkProgressDialog;
import com.mivaro.smarthome.view.LinkSuccessDialog;
import com.mivaro.smarthome.view.spinner.AbstractSpinerAdapter;
import com.mivaro.smarthome.view.spinner.CustemSpinerAdapter;
import com.mivaro.smarthome.view.spinner.SpinerPopWindow;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own Handler.Callback (see onCreate), click listener and spinner item listener. As
 * a result, user input and async results all end up in methods of this one object and share its
 * fields without any locking.
 */
public class MideaAddDeviceActivity extends MideaDeviceBaseActivity implements View.OnClickListener,
        AbstractSpinerAdapter.IOnItemSelectListener {
    private final String TAG = MideaAddDeviceActivity.class.getSimpleName();

    /**
     * Intent extra key read in onCreate into mDeviceType, which is later passed to the final bind,
     * the order input and the bind statistics.
     */
    public static final String DEVICE_TYPE = "modelId";

    public static final String BIND_FLAG = "bind_flag";

    // 扫描二维码获取的URL
    public static final String SCAN_URL = "mideaQRCode";

    /**
     * Key constant that no shown code reads; the token used for binding comes from the token
     * request, not from the intent.
     */
    public static final String ACCESS_TOKEN = "access_token";

    //美的远程APPID 和 APPKEY
    private static final String APPID = "YOUR_APP_ID";
    private static final String APPKEY = "YOUR_APP_KEY";

    /**
     * Message codes for the pairing chain. onDestroy clears MSG_SCAN_WIFI plus 0 to 7, which is
     * the codes 205 to 212.
     */
    private static final int MSG_GET_ACCESS_TOKEN = 200;

    private static final int MSG_GET_ACCESS_TOKEN_RESULT = 201;

    private static final int MSG_DEVICE_CHECK = 202;

    private static final int MSG_DEVICE_CHECK_RESULT = 203;

    private static final int MSG_CHECK_MIDEA_WIFI_AP = 204;

    private static final int MSG_SCAN_WIFI = 205;

    private static final int MSG_UPDATE_LIST = 206;

    private static final int MSG_HANDLE_BIND_DEVICE = 207;

    private static final int MSG_HANDLE_MIDEA_BIND_RESULT = 208;

    private static final int MSG_HANDLE_SUNING_BIND_RESULT = 209;

    private static final int MSG_GET_VIRTUALID_IF_BINDED = 210;

    private static final int MSG_GET_VIRTUALID_IF_BINDED_RESULT = 211;

    private static final int MSG_MIDEA_SDK_RESET_FOR_FAIL = 212;

    private static final int MSG_DEVICE_CHECK_FOR_AGAIN = 213;

    private static final int MSG_GET_WIFI_CONFIGURATIONS = 214;

    private static final int MSG_SHOW_WIFI_SETTINGS_DIALOG = 215;

    /**
     * Request code used when the login screen is opened after an expired-session message (what
     * 1544).
     */
    private static final int LOGIN_REQUEST = 1002;

    /**
     * Hides the inherited Activity.RESULT_OK, so inside this class RESULT_OK is 0. It and
     * RESULT_FAIL only tag arg1 of handler messages and are never returned as an activity result.
     */
    private static final int RESULT_OK = 0;

    private static final int RESULT_FAIL = -1;

    /**
     * Total scan time allowed for finding the device's access point: 15 * 1000 = 15000 ms. Once
     * reached, the device check runs whether or not the access point was seen.
     */
    private final static int MAX_TIME_TO_CHECK_MIDEA_WIFI_AP = 15 * 1000;

    private SpinerPopWindow mSpinerPopWindow;

    private TextView mSpinnerTv;

    private AbstractSpinerAdapter mSpinerAdapter;

    /**
     * Parallel to mScanResultList: index i in both lists refers to the same router. The spinner
     * adapter is given this list object in onCreate, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<String> mRouterResultNameList;

    private EditText mEdit;

    /**
     * Index of the chosen router in both lists. It is set to -1 by a rescan until the user picks
     * again, and handleOKBtn refuses to proceed while it is out of range.
     */
    private int mSelIdx = 0;

    private Button mOKBtn;

    /**
     * Empty until the first poll, which derives it from the QR string with getSSIDFromQRCode.
     * Later polls reuse it.
     */
    private String mMideaAPSSID = "";

    private String mDeviceType;

    private String mBindflag;

    //美的ＳＤＫ　Token
    private String mTokenString;

    /**
     * Captured from the password field only when OK passes validation; it is the password handed
     * to bindDevice.
     */
    private String mPassWordString;

    /**
     * SSID the phone is currently connected to when the router list arrives. Its stored password
     * is pre-filled only when the selected router matches it.
     */
    private String mSSIDSaved;

    private WifiManager mWifiManager = null;

    private CheckBox mCheckBox;

    private CheckBox mPassWordCheckBox;

    private View mSavePwdLayout;

    private View mPwdLayout;

    /**
     * True when the selected router needs a password. setSpinnerTv clears it for open networks so
     * the password rows are hidden and an empty password is accepted.
     */
    private boolean mShowPwdLayout;

    private LinearLayout mProgressLayout;

    private LinkProgressDialog mLinkProgressDialog;

    private LinkErrorDialog mLinkErrorDialog;

    private LinkSuccessDialog mLinkSuccessDialog;

    //点击错误对话框后是否退出当前页面
    private boolean mQuitThisActivity = false;

    /**
     * Uptime at the start of the current access point poll; used to measure how long that poll's
     * scan took.
     */
    private long mstartCheckTime;

    /**
     * Sum of the poll durations measured so far. Because mstartCheckTime is reset at the start of
     * each poll, the time spent between polls is not added.
     */
    private int mTimeCheckedPassed;

    private CaldeRioWifiManager mCaldeRioWifiManager;

    /**
     * Kept current by mBroadcastReceiver and seeded in onCreate. showWifiSettingDialog also asks
     * ConnectivityManager directly before blocking the OK button.
     */
    private boolean mWifiConnected = false;

    /**
     * Full scan entries whose capabilities decide whether a password is required and whether the
     * 8-character minimum applies.
     */
    List<ScanResult> mScanResultList = new ArrayList<ScanResult>();

    private String mScanUrl;

    /**
     * Device ID used by the final bind and as part of the stored success flag. It comes either
     * from bindDevice's result or from the already-bound lookup.
     */
    private String mVirtualID;

    /**
     * Set when the bind progress dialog opens; showSuccessDialog subtracts it from the end time to
     * report the bind duration.
     */
    private long startTime;

    /**
     * Saved network configurations taken before binding starts. It is taken once and reused on
     * later attempts, so restoreWifiConfigration can re-add the user's original router entry after
     * a failed connect.
     */
    private List<WifiConfiguration> mWifiConfigurationList;

    /**
     * Called directly from handleMessage. The handler then expects MSG_GET_ACCESS_TOKEN_RESULT
     * with arg1 RESULT_FAIL, or with obj holding the parsed JSON map that contains
     * data.accessToken.
     */
    private callBack mgetTokencallback = new callBack() {

        @Override
        public void runCall(Object... paras) {
            //向美的服务器申请新的AccessToken，成功后转入配网流程，否则显示报错Dialog.
            MideaOp.getInstance().getAccessTokenOperation(mHandler, MSG_GET_ACCESS_TOKEN_RESULT);
        }
    };

    /**
     * Run through asnycExecute from MSG_GET_WIFI_CONFIGURATIONS to take the configuration snapshot
     * before MSG_HANDLE_BIND_DEVICE starts the bind.
     */
    private callBack mGetWifiConfigurationCallback = new callBack() {

        @Override
        public void runCall(Object... paras) {
            if (null == mWifiConfigurationList) {
                if (mWifiManager == null) {
                    mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                }
                // With Wi-Fi disabled this returns without posting anything, so no bind starts for
                // this press of OK.
                if (!mWifiManager.isWifiEnabled()) {
                    return;
                } else {
                    mWifiManager.startScan();
                    // Starts a scan but reads the saved configurations immediately; only
                    // getConfiguredNetworks feeds the snapshot.
                    mWifiConfigurationList = mWifiManager.getConfiguredNetworks();
                }
            }
            sendMsg(MSG_HANDLE_BIND_DEVICE);
        }

    };

    /**
     * One poll for the device's own access point. Each run either posts MSG_CHECK_MIDEA_WIFI_AP to
     * schedule another poll or posts MSG_DEVICE_CHECK to move on.
     */
    private callBack mCheckIfMideaQpExistscallback = new callBack() {

        @Override
        public void runCall(Object... paras) {
            mstartCheckTime = SystemClock.uptimeMillis();
            int result = 0;
            // Example: a 22-character QR string ending in "ABCD" yields "midea_ac_ABCD". An
            // unrecognised length yields "" and stays empty, so it is derived again on the next
            // poll.
            if (mMideaAPSSID.length() <= 0) {
                mMideaAPSSID = getSSIDFromQRCode(mScanUrl);
            }
            if (null == mWifiManager) {
                mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            }

            // With Wi-Fi off no scan is possible, so the device check runs at once instead of
            // polling.
            if (!mWifiManager.isWifiEnabled()) {
                sendMsg(MSG_DEVICE_CHECK);
            } else {
                mstartCheckTime = SystemClock.uptimeMillis();
                if (mTimeCheckedPassed >= MAX_TIME_TO_CHECK_MIDEA_WIFI_AP) {
                    sendMsg(MSG_DEVICE_CHECK);
                } else {
                    mWifiManager.startScan();
                    List<ScanResult> wifiList = mWifiManager.getScanResults();
                    // -1 means not seen and 1 means seen. The handler treats only arg1 == 1 as
                    // found; any other value schedules another poll.
                    result = -1;
                    if (wifiList != null && wifiList.size() > 0) {
                        for (int i = 0; i < wifiList.size(); i++) {
                            if (wifiList.get(i).SSID.equals(mMideaAPSSID)) {
                                result = 1;
                                break;
                            }
                        }
                    }
                    // Example: polls taking 3000 ms each reach 15000 after the fifth one, which
                    // then posts MSG_DEVICE_CHECK instead of another poll.
                    mTimeCheckedPassed += SystemClock.uptimeMillis() - mstartCheckTime;
                    if (mTimeCheckedPassed >= MAX_TIME_TO_CHECK_MIDEA_WIFI_AP) {
                        sendMsg(MSG_DEVICE_CHECK);
                    } else {
                        sendMsg(MSG_CHECK_MIDEA_WIFI_AP, result, -1, null);
                    }
                }
            }

        }

    };

    /**
     * Wraps BindDeviceManager.checkDevice for the QR string given as the first argument. A missing
     * or empty argument returns without posting a result.
     */
    private callBack mCheckDevicecallback = new callBack() {
        @Override
        public void runCall(Object... paras) {
            if (paras.length <= 0) {
                return;
            }
            String cdString = (String) paras[0];
            if (TextUtils.isEmpty(cdString)) {
                return;
            }
            BindDeviceManager bindDeviceManagerInstance = BindDeviceManager.getInstance();

            bindDeviceManagerInstance.checkDevice(cdString, new BindCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.i(TAG, "onSuccess : ssid = " + result);
                    // 0 equals RESULT_OK here, which leads the handler to the router scan.
                    sendMsg(MSG_DEVICE_CHECK_RESULT, 0);
                }

                @Override
                public void onFailure(int errorCode, Bundle errorInfo) {
                    Log.e(TAG, "onFailure : errorCode = " + errorCode + " ; "
                            + (errorInfo == null ? "" : errorInfo.getString("msg")));
                    sendMsg(MSG_DEVICE_CHECK_RESULT, RESULT_FAIL);
                }
            });
        }

    };

    /**
     * Asks the SDK for nearby router access points and refills both parallel lists in the same
     * order, so index i in each list names the same router.
     */
    private callBack mScanWifiCallBack = new callBack() {

        @Override
        public void runCall(Object... paras) {
            BindDeviceManager bindDeviceManagerInstance = BindDeviceManager.getInstance();
            bindDeviceManagerInstance.scanRouterAP(new BindCallBack<List<ScanResult>>() {

                @Override
                public void onSuccess(List<ScanResult> resultList) {
                    mRouterResultNameList.clear();
                    mScanResultList.clear();
                    // A null result is treated as an empty but successful scan; MSG_UPDATE_LIST
                    // then disables the password field and the OK button.
                    if (resultList == null) {
                        sendMsg(MSG_UPDATE_LIST, RESULT_OK);
                    } else {
                        mScanResultList.addAll(resultList);
                        for (int ind = 0; ind < resultList.size(); ind++) {
                            mRouterResultNameList.add(resultList.get(ind).SSID);
                        }
                        sendMsg(MSG_UPDATE_LIST, RESULT_OK);
                    }
                }

                // Only the name list is cleared, so mScanResultList keeps the previous entries
                // until the next successful scan.
                public void onFailure(int errorCode, Bundle errorInfo) {
                    Log.e(TAG, "onFailure : errorCode = " + errorCode + " ; "
                            + (errorInfo == null ? "" : errorInfo.getString("msg")));
                    Toast.makeText(MideaAddDeviceActivity.this, "获取路由器热点列表失败", Toast.LENGTH_LONG).show();
                    mRouterResultNameList.clear();
                    sendMsg(MSG_UPDATE_LIST, RESULT_FAIL);
                }

            });
        }

    };

    /**
     * Runs BindDeviceManager.bindDevice with the router password and the access token. On success
     * it stores the virtual ID and continues to the final bind; on failure it routes by error
     * code.
     */
    private callBack mMideaBindDeviceCallBack = new callBack() {

        @Override
        public void runCall(Object... paras) {
            ThirdOpenBindInfo thirdInfo = new ThirdOpenBindInfo(mTokenString, APPID,APPKEY, "Midea AirCondtion");
            BindDeviceManager bindDeviceManagerInstance = BindDeviceManager.getInstance();
            bindDeviceManagerInstance.bindDevice(mPassWordString, thirdInfo, new BindCallBack<Device>() {
                @Override
                public void onSuccess(Device result) {
                    // Results that arrive after the user cancelled or left are dropped, so no
                    // dialog or message follows them.
                    if (isFinishing() || getCancelOp()) {
                        return;
                    }
                    mVirtualID = result.getVirtualId();
                    Log.d(TAG, "bind success : model = " + result.getModel() + " ; virtualId" + result.getVirtualId());
                    // With the save box ticked, the trimmed password is stored in preferences
                    // under the selected SSID as key. MSG_UPDATE_LIST reads it back when the phone
                    // is on that SSID again.
                    if (mCheckBox.isChecked()) {
                        if (mSelIdx >= 0 && mSelIdx < mRouterResultNameList.size()) {
                            ApplicationUtils.getInstance().savePreferencesString(
                                    mRouterResultNameList.get(mSelIdx) != null ? mRouterResultNameList.get(mSelIdx)
                                            : "", mEdit
                                            .getText().toString().trim());
                        }
                    }
                    // An empty ID means the SDK did not return one, so the ID is fetched from the
                    // server with the QR string instead.
                    if (TextUtils.isEmpty(mVirtualID)) {
                        sendMsg(MSG_GET_VIRTUALID_IF_BINDED);
                    } else {
                        sendMsg(MSG_HANDLE_MIDEA_BIND_RESULT);
                    }
                }

                @Override
                public void onFailure(int errorCode, Bundle errorInfo) {
                    if (isFinishing() || getCancelOp()) {
                        return;
                    }
                    String msg = "";
                    if (null != errorInfo) {
                        msg = errorInfo.getString("msg");
                    }
                    Log.e(TAG, "bind failed : code =" + errorCode + "\nmsg :" + msg);
                    Toast.makeText(MideaAddDeviceActivity.this, "美的 绑定失败" + "  error:" + "code=" + errorCode
                            + "\nmsg :" + msg, Toast.LENGTH_LONG).show();
                    // The button stays disabled until an error dialog click or the text watcher
                    // enables it again.
                    mOKBtn.setEnabled(false);

                    if (3154 == errorCode) {//绑定过程判断到已经被绑定，转入被绑定设备的VIRTUALID获取流程。
                        sendMsg(MSG_GET_VIRTUALID_IF_BINDED);
                    } else if (4021 == errorCode || 4016 == errorCode) {// connect failed
                        // For these two codes the phone's Wi-Fi setup is put back from the
                        // snapshot before the error dialog is shown.
                        restoreWifiConfigration();
                        // Message 104 is handled by showErrorDialog, which records a failed bind
                        // and shows the error dialog.
                        sendMsg(104);
                    } else {
                        // For the remaining codes the password is still saved when the box is
                        // ticked, just as on success.
                        if (mCheckBox.isChecked()) {
                            if (mSelIdx >= 0 && mSelIdx < mRouterResultNameList.size()) {
                                ApplicationUtils.getInstance().savePreferencesString(
                                        mRouterResultNameList.get(mSelIdx) != null ? mRouterResultNameList.get(mSelIdx)
                                                : "", mEdit
                                                .getText().toString().trim());
                            }
                        }
                        sendMsg(104);
                    }
                }
            });
        }
    };

    /**
     * Final bind through MideaOp using the virtual ID, device type, bind flag and QR string. The
     * result arrives as MSG_HANDLE_SUNING_BIND_RESULT with arg1 1 on success.
     */
    private callBack mSuningBindDeviceCallBack = new callBack() {

        @Override
        public void runCall(Object... paras) {
            MideaOp.getInstance().bindOperation(mHandler, MSG_HANDLE_SUNING_BIND_RESULT, mVirtualID, mDeviceType,
                    mBindflag, mScanUrl);
        }

    };

    /**
     * Resets the SDK before a retry. On success it reruns the device check, which in turn rescans
     * routers, so the user picks a router and presses OK again.
     */
    private callBack mResetMideaSDKCallBack = new callBack() {

        @Override
        public void runCall(Object... paras) {

            BindDeviceManager.getInstance().reset(new BindCallBack<Void>() {

                @Override
                public void onSuccess(Void result) {
                    hideProgressDialog();
                    sendMsg(MSG_DEVICE_CHECK_FOR_AGAIN);
                }

                @Override
                public void onFailure(int errorCode, Bundle errorInfo) {
                    hideProgressDialog();
                    // Uses the text variant of the error dialog, so dismissing it finishes the
                    // activity.
                    showErrorDialogWithTxt("重置美的失败，请退出重试");
                }

            });

        }

    };

    /**
     * Looks up the ID of a device that is already bound, using the QR string. The encoding
     * exception is only printed, and in that case no result message is posted.
     */
    private callBack mgetBindedVirtualIDCallBack = new callBack() {

        @Override
        public void runCall(Object... paras) {
            try {
                MideaOp.getInstance().getBindedVirtualID(mHandler, MSG_GET_VIRTUALID_IF_BINDED_RESULT, mScanUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    };

    private boolean mNeedCheckDeviceAgain = false;

    private boolean mRegister = false;

    /**
     * Tracks Wi-Fi connectivity into mWifiConnected. Whichever of the two handled broadcasts
     * arrives last decides the value.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The supplicant broadcast reports connected through its "connected" boolean extra,
            // which defaults to false when absent.
            if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                if (intent.getBooleanExtra("connected", false)) {
                    mWifiConnected = true;
                } else {
                    mWifiConnected = false;
                }
            }
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                }

                // Only the fully CONNECTED detailed state counts; connecting, authenticating and
                // similar states set the flag to false.
                if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                    mWifiConnected = true;
                } else {
                    mWifiConnected = false;
                }
            }

        }
    };

    /**
     * Removes the currently saved entry for the selected SSID and re-adds the version from the
     * snapshot taken before binding, then enables it and reconnects.
     */
    private void restoreWifiConfigration() {
        String curSelSSID = null;
        if (null != mRouterResultNameList) {
            if (mSelIdx >= 0 && mSelIdx < mRouterResultNameList.size()) {
                curSelSSID = mRouterResultNameList.get(mSelIdx);
            }
        }
        if (null != curSelSSID && null != mWifiConfigurationList && mWifiConfigurationList.size() > 0) {
            // Saved configurations store the SSID in double quotes, so Home is compared as "Home".
            StringBuilder strBuilder = new StringBuilder().append("\"").append(curSelSSID).append("\"");
            List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
            int i;
            // Only the first matching saved entry is removed.
            for (i = 0; i < configuredNetworks.size(); i++) {
                WifiConfiguration wifiConfigInfo = configuredNetworks.get(i);
                if (null == wifiConfigInfo.SSID) {
                    continue;
                } else {
                    if (strBuilder.toString().equals(wifiConfigInfo.SSID)) {
                        mWifiManager.removeNetwork(wifiConfigInfo.networkId);
                        break;
                    }
                }
            }

            // After this loop, i is the index of the matching snapshot entry, or the list size
            // when none matched.
            for (i = 0; i < mWifiConfigurationList.size(); i++) {
                WifiConfiguration wifiConfigInfo = mWifiConfigurationList.get(i);
                if (null == wifiConfigInfo.SSID) {
                    continue;
                } else {
                    if (strBuilder.toString().equals(wifiConfigInfo.SSID)) {
                        break;
                    }
                }
            }

            // No matching entry in the snapshot means there is nothing to restore; the removed
            // entry stays removed.
            if (i >= mWifiConfigurationList.size()) {
                return;
            }
            if (null != mWifiManager) {
                WifiConfiguration wifiConfigInfo = mWifiConfigurationList.get(i);
                // addNetwork returns -1 on failure; only a valid ID is saved, enabled with the
                // others disabled, and reconnected.
                int networkID = mWifiManager.addNetwork(wifiConfigInfo);
                if (-1 != networkID) {
                    mWifiManager.saveConfiguration();
                    mWifiManager.enableNetwork(networkID, true);
                    mWifiManager.reconnect();
                }
            }
        }
    }

    /**
     * State machine behind the screen. Each case handles one step and usually posts the next;
     * returning false only marks early exits after an error, and every other path returns true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Messages that are still queued or posted by late callbacks are ignored once the activity
        // is finishing or the user cancelled, so no dialogs appear over a closed flow.
        if (isFinishing() || getCancelOp()) {
            return true;
        }
        switch (msg.what) {
            // 104 and 105 are plain codes posted elsewhere: 104 shows the bind error dialog and
            // 105 returns to the tab screen.
            case 104:
                showErrorDialog();
                break;
            case 105:
                quitActivity();
                break;
            // Expired-session code: the progress dialog is closed and the login screen is opened
            // with LOGIN_REQUEST.
            case 1544:
                displayToast("登录状态已失效，请重新登录");
                if (mLinkProgressDialog != null) {
                    mLinkProgressDialog.dismiss();
                }
                Intent intent = new Intent(this, LoginManageActivity.class);
                startActivityForResult(intent, LOGIN_REQUEST);
                break;
            // First step, posted by onCreate. Without a network there is no point asking for a
            // token, so the screen closes.
            case MSG_GET_ACCESS_TOKEN:
                if (!HttpUtil.isNetworkConnected()) {
                    Toast.makeText(this, R.string.no_net_conntect_txt, Toast.LENGTH_SHORT).show();
                    // Marks the flow as cancelled before finishing, so any message already queued
                    // is dropped by the guard above.
                    setCancelOp(true);
                    finish();
                    return false;
                }
                displayProgressDialog(R.string.device_checking_txt);
                mgetTokencallback.runCall((Object[]) null);
                break;
            case MSG_GET_ACCESS_TOKEN_RESULT:
                if (RESULT_FAIL == msg.arg1) {
                    Toast.makeText(this, R.string.get_accesstoken_fail_txt, Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                    showErrorDialogWithTxt(R.string.get_accesstoken_fail_txt);
                    return false;
                } else {
                    // obj is expected to be the parsed JSON map; the token is read from
                    // data.accessToken.
                    Map<String, DefaultJSONParser.JSONDataHolder> jsonParcelDataResult = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
                    DefaultJSONParser.JSONDataHolder paramsObj = jsonParcelDataResult.get("data");
                    String accessToken = paramsObj.getJsonObjectMap().get("accessToken").getString();
                    if (TextUtils.isEmpty(accessToken) || accessToken.length() <= 0) {
                        Toast.makeText(this, R.string.accesstoken_null_txt, Toast.LENGTH_SHORT).show();
                        hideProgressDialog();
                        showErrorDialogWithTxt(R.string.accesstoken_null_txt);
                        return false;
                    } else {
                        mTokenString = accessToken;
                    }
                    // Token stored; move on to the access point poll.
                    sendMsg(MSG_CHECK_MIDEA_WIFI_AP);
                }
                break;

            // arg1 == 1 comes only from a poll that saw the device's access point; anything else
            // starts another poll off the handler through asnycExecute.
            case MSG_CHECK_MIDEA_WIFI_AP:
                if (1 == msg.arg1) {// There is midea wifi ap
                    sendMsg(MSG_DEVICE_CHECK);
                } else {

                    asnycExecute(mCheckIfMideaQpExistscallback, (Object[]) null);
                }

                break;

            // Without a QR string the device cannot be checked, and the error dialog set here
            // closes the screen when clicked.
            case MSG_DEVICE_CHECK:
                if (TextUtils.isEmpty(mScanUrl)) {
                    showErrorDialogWithTxt(R.string.invalid_two_dismention_txt);
                } else {
                    mCheckDevicecallback.runCall(mScanUrl);
                }
                break;

            // Closes the progress dialog opened by the token step or the retry step, then either
            // scans routers or shows a closing error.
            case MSG_DEVICE_CHECK_RESULT:
                hideProgressDialog();
                if (msg.arg1 == RESULT_OK) {
                    sendMsg(MSG_SCAN_WIFI);
                } else {// failed
                    showErrorDialogWithTxt(R.string.ap_check_error_txt);
                }
                break;

            // Retry path after an SDK reset: shows progress again and repeats the device check.
            case MSG_DEVICE_CHECK_FOR_AGAIN:
                displayProgressDialog(R.string.device_checking_txt);
                sendMsg(MSG_DEVICE_CHECK);
                break;

            // Clears the old selection so no stale SSID, password or index survives a rescan;
            // mSelIdx -1 keeps handleOKBtn from proceeding until the user picks again.
            case MSG_SCAN_WIFI:
                if (null != mRouterResultNameList) {
                    mRouterResultNameList.clear();
                    mSpinnerTv.setText("");
                    mSelIdx = -1;
                    mEdit.setText("");
                    mOKBtn.setEnabled(false);
                    mSpinerAdapter.notifyDataSetChanged();
                }
                // Drops any custom text from an earlier error, so a later error dialog shows its
                // default message.
                mLinkErrorDialog.setErrorMsg(null);
                mProgressLayout.setVisibility(View.VISIBLE);
                mScanWifiCallBack.runCall((Object[]) null);
                break;
            // Router scan finished: hides the spinner progress row and refreshes the dropdown from
            // the refilled name list.
            case MSG_UPDATE_LIST:
                mProgressLayout.setVisibility(View.GONE);
                mSpinerAdapter.notifyDataSetChanged();
                if (msg.arg1 == RESULT_OK) {
                    // An empty list leaves nothing to select, so input stays disabled.
                    if (mRouterResultNameList.size() <= 0) {
                        mEdit.setEnabled(false);
                        mOKBtn.setEnabled(false);
                        break;
                    }
                    // The save preference defaults to true. When set, the router the phone is on
                    // is preselected and its saved password filled in; the checkbox is then ticked
                    // to match the stored preference.
                    if (ApplicationUtils.getInstance().readPreferencesBoolean("savewifipwdsel", true)) {
                        mSSIDSaved = getWifiManager().getCurrentSSID();
                        if ((null != mSSIDSaved) && (mSSIDSaved.length() > 0)) {
                            for (int i = 0; i < mRouterResultNameList.size(); i++) {
                                if (null != mRouterResultNameList.get(i)
                                        && mRouterResultNameList.get(i).equals(mSSIDSaved)) {
                                    setSpinnerTv(i);
                                    mEdit.setText(ApplicationUtils.getInstance().readPreferencesString(mSSIDSaved,
                                            ""));
                                    break;
                                }
                            }
                        }
                        mCheckBox.setChecked(true);
                    } else {
                        mCheckBox.setChecked(false);
                    }
                    mEdit.setEnabled(true);
                } else {
                    // Scan failure is recorded as a failed bind through bindError and shown in the
                    // error dialog.
                    mEdit.setEnabled(false);
                    bindError();
                    mLinkErrorDialog.show();
                }
                break;
            // Opens the bind progress dialog, which also starts the bind timer, and runs
            // bindDevice.
            case MSG_HANDLE_BIND_DEVICE:
                showProgressDialog();
                mMideaBindDeviceCallBack.runCall((Object[]) null);
                break;
            // Both the direct bind result and the ID lookup arrive here; an empty ID ends the flow
            // with the error dialog.
            case MSG_HANDLE_MIDEA_BIND_RESULT:
                if (TextUtils.isEmpty(mVirtualID)) {
                    showErrorDialog();
                    Toast.makeText(this, R.string.midea_id_null_txt, Toast.LENGTH_SHORT).show();
                    return true;
                }
                mSuningBindDeviceCallBack.runCall((Object[]) null);
                break;
            // arg1 1 is the success case. Failure reads the message from the map's "msg" entry
            // when obj is present, otherwise shows the generic error dialog.
            case MSG_HANDLE_SUNING_BIND_RESULT:
                if (1 == msg.arg1) {// 绑定成功
                    // Stores a true flag under the user ID concatenated with the virtual ID, one
                    // flag per user and device pair.
                    ApplicationUtils.getInstance().savePreferencesBoolean(
                            ApplicationUtils.getInstance().getUserBean().userId + mVirtualID, true);
                    showSuccessDialog();
                } else {
                    String error_msg;
                    // error_msg is only shown through showAlertDialog, whose confirm button
                    // returns to the tab screen.
                    if (null == msg.obj) {
                        error_msg = getResources().getString(R.string.ret_value_null_txt);
                    } else {
                        Map<String, DefaultJSONParser.JSONDataHolder> jsonParcelDataResult = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
                        if (jsonParcelDataResult.containsKey("msg")) {
                            error_msg = jsonParcelDataResult.get("msg").getString();
                        } else {
                            error_msg = "苏宁绑定失败";
                        }
                    }
                    if (null == msg.obj) {
                        showErrorDialog();
                    } else {
                        showAlertDialog(error_msg);
                    }
                }
                break;
            // Used both when bindDevice returns no ID and when it reports the device is already
            // bound.
            case MSG_GET_VIRTUALID_IF_BINDED:
                mgetBindedVirtualIDCallBack.runCall((Object[]) null);
                break;
            case MSG_GET_VIRTUALID_IF_BINDED_RESULT:
                if (RESULT_FAIL == msg.arg1) {
                    Toast.makeText(this, R.string.get_virtual_id_fail_txt, Toast.LENGTH_LONG).show();
                    showErrorDialog();
                    return false;
                } else {
                    Map<String, DefaultJSONParser.JSONDataHolder> jsonParcelDataResult = (Map<String, DefaultJSONParser.JSONDataHolder>) msg.obj;
                    DefaultJSONParser.JSONDataHolder paramsObj = jsonParcelDataResult.get("data");
                    // The lookup result is read from data.deviceId and stored before it is
                    // checked, so an empty value also overwrites mVirtualID.
                    String deviceIDRets = paramsObj.getJsonObjectMap().get("deviceId").getString();
                    mVirtualID = deviceIDRets;
                    if (TextUtils.isEmpty(deviceIDRets) || deviceIDRets.length() <= 0) {
                        Toast.makeText(this, R.string.get_virtual_id_null_txt, Toast.LENGTH_LONG).show();
                        showErrorDialog();
                        return false;
                    }
                }
                // Rejoins the normal path with the looked-up ID.
                sendMsg(MSG_HANDLE_MIDEA_BIND_RESULT);
                break;
            // Posted from handleOKBtn when a previous attempt was cancelled or failed; the SDK is
            // reset before the device check is repeated.
            case MSG_MIDEA_SDK_RESET_FOR_FAIL:
                displayProgressDialog("美的绑定重置中...");
                mResetMideaSDKCallBack.runCall((Object[]) null);
                break;
            // The snapshot is taken only once; later presses of OK reuse it and go straight to the
            // bind.
            case MSG_GET_WIFI_CONFIGURATIONS:
                if (null != mWifiConfigurationList) {
                    sendMsg(MSG_HANDLE_BIND_DEVICE);
                } else {
                    asnycExecute(mGetWifiConfigurationCallback, (Object[]) null);
                }
                break;
            // Shows the settings prompt only if Wi-Fi is not connected.
            case MSG_SHOW_WIFI_SETTINGS_DIALOG:
                // 网络连接设置对话框
                showWifiSettingDialog();
                break;
        }
        return true;
    }

    /**
     * Returns to the main tab screen and closes this one.
     */
    private void quitActivity() {
        Intent intent = new Intent(this, SmartHomeTabActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_midea_dev_add);

        // The SDK is created once per process, tracked by a flag held in ApplicationUtils, so
        // returning to this screen does not create it again.
        if (!ApplicationUtils.getInstance().ismMideaSDKCreated()) {
            BindDeviceManager.create(ApplicationUtils.getInstance().getApplication().getApplicationContext());
            ApplicationUtils.getInstance().setmMideaSDKCreated(true);
        }

        // Init values
        if (null != getIntent().getExtras()) {
            // Device type and QR string come only from the intent extras; without extras both stay
            // null and the device check shows the invalid-code error.
            mDeviceType = getIntent().getExtras().getString(DEVICE_TYPE);
            mScanUrl = getIntent().getExtras().getString(SCAN_URL);
            // The bind flag is always "1" when extras are present and is passed unchanged to the
            // final bind.
            mBindflag = "1";
        }
        mRouterResultNameList = new ArrayList<String>();
        // The activity is the Handler.Callback, and the handler is created on the main thread, so
        // every step in handleMessage runs on the main looper.
        mHandler = new Handler(this);
        setTitlebarTile(getResources().getString(R.string.device_add_str));

        // Init seviceList
        mSpinerAdapter = new CustemSpinerAdapter(this);
        mSpinerAdapter.refreshData(mRouterResultNameList, 0);
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setAdatper(mSpinerAdapter);
        mSpinerPopWindow.setItemListener(this);
        initViews();

        // Init dialogs;
        mLinkProgressDialog = new LinkProgressDialog(this);
        // Cancelling the progress dialog stops the chain through the cancel flag and re-enables
        // OK. It also sets mNeedCheckDeviceAgain, so the next OK resets the SDK first.
        mLinkProgressDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCancelOp(true);
                if (mLinkProgressDialog != null) {
                    mLinkProgressDialog.dismiss();
                }
                if (null != mOKBtn) {
                    mOKBtn.setEnabled(true);
                }
                mNeedCheckDeviceAgain = true;
            }
        });
        mLinkErrorDialog = new LinkErrorDialog(this);
        // mQuitThisActivity decides the click: errors shown with a text close the screen, while
        // bind errors re-enable OK and mark that a reset is needed before the next try.
        mLinkErrorDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mQuitThisActivity) {
                    setCancelOp(true);
                    finish();
                } else {
                    mNeedCheckDeviceAgain = true;
                    if (null != mOKBtn) {
                        mOKBtn.setEnabled(true);
                    }
                }
            }
        });
        mLinkSuccessDialog = new LinkSuccessDialog(this);
        mLinkSuccessDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MideaAddDeviceActivity.this, SmartHomeTabActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Seeds the flag before the receiver is registered in onResume, so the first check of it
        // reflects the current state.
        if (!mWifiConnected) {
            mWifiConnected = isWifiConnected(mContext);
        }
        // Starts the chain; everything after this point is driven by handleMessage.
        sendMsg(MSG_GET_ACCESS_TOKEN);
    }

    /**
     * Created on first use; only MSG_UPDATE_LIST needs it, to read the current SSID.
     */
    private CaldeRioWifiManager getWifiManager() {
        if (null == mCaldeRioWifiManager) {
            mCaldeRioWifiManager = new CaldeRioWifiManager(this);
        }
        return mCaldeRioWifiManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is guarded by mRegister, so repeated resumes do not register the receiver
        // twice. It is unregistered only in onDestroy.
        registerWifiBC();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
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
        // Each change of the box is stored at once, so the next router list load knows whether to
        // pre-fill saved passwords.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                ApplicationUtils.getInstance().savePreferencesBoolean("savewifipwdsel", check);
            }
        });

        mEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int befor, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // OK is enabled only with a non-empty password and a non-empty router list. Open
                // networks enable it separately in setSpinnerTv.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(mEdit.getText().toString())
                        && mRouterResultNameList.size() > 0) {
                    mOKBtn.setEnabled(true);
                } else {
                    mOKBtn.setEnabled(false);
                }
            }
        });

        mPassWordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                mEdit.setSelection(mEdit.getText().length());
            }
        });

        mOKBtn.setEnabled(false);
    }

    /**
     * Validates the selection and password, then starts either the bind or an SDK reset. Clearing
     * the cancel flag first lets handleMessage accept messages again after an earlier cancel.
     */
    private void handleOKBtn() {
        setCancelOp(false);
        // Without Wi-Fi the bind cannot run; the settings prompt is shown and nothing else
        // happens.
        if (showWifiSettingDialog()) {
            return;
        }
        if (null != mRouterResultNameList && mRouterResultNameList.size() > 0 && mSelIdx >= 0 && mSelIdx < mRouterResultNameList.size()) {
            mPassWordString = mEdit.getText().toString();
            // Same index as the name list, because both lists were filled together by the router
            // scan.
            String strCapabilities = mScanResultList.get(mSelIdx).capabilities;
            // An empty password is accepted only when the selected router was found to be open.
            if (mShowPwdLayout && TextUtils.isEmpty(mPassWordString)) {
                Toast.makeText(MideaAddDeviceActivity.this, "password is too short", Toast.LENGTH_SHORT).show();
            } else if ((strCapabilities.contains("WPA") || strCapabilities.contains("WPA2"))
                    && mPassWordString.length() < 8) {
                // Example: capabilities "[WPA2-PSK-CCMP][ESS]" with a 7-character password is
                // rejected here; 8 characters pass.
                Toast.makeText(MideaAddDeviceActivity.this, "wifi密码小于8位", Toast.LENGTH_SHORT).show();
            } else {
                // The token comes from the first step; without it binding cannot start.
                if (TextUtils.isEmpty(mTokenString)) {
                    Toast.makeText(MideaAddDeviceActivity.this, "mTokenString is null", Toast.LENGTH_SHORT).show();
                } else {
                    // After a cancel or a bind error the SDK is reset and the device check
                    // repeated instead of binding directly; the flag is cleared so only one reset
                    // runs per retry.
                    if (!mNeedCheckDeviceAgain) {
                        sendMsg(MSG_GET_WIFI_CONFIGURATIONS);
                    } else {
                        sendMsg(MSG_MIDEA_SDK_RESET_FOR_FAIL);
                        mNeedCheckDeviceAgain = false;
                    }
                }
            }
        } else {
            Toast.makeText(MideaAddDeviceActivity.this, "Wifi 热点为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ok_op_btn:
                handleOKBtn();
                break;
            case R.id.ssid_selected_tv:
                showSpinWindow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setCancelOp(true);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // ind 0 to 7 covers codes 205 to 212, from MSG_SCAN_WIFI to
            // MSG_MIDEA_SDK_RESET_FOR_FAIL.
            for (int ind = 0; ind <= 7; ind++) {
                if (mHandler.hasMessages(MSG_SCAN_WIFI + ind)) {
                    mHandler.removeMessages(MSG_SCAN_WIFI + ind);
                }
            }
        }
        unRegisterWifiBC();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        setCancelOp(true);
        finish();
    }

    /* 通过二维码信息生成ssid信息 */
    public static String getSSIDFromQRCode(String value) {
        // Maps a QR string to the device's access point SSID by its length alone.
        if (value == null)
            return "";
        // Lengths 22, 64, 69 and 70 use "midea_ac_" plus the last 4 characters.
        if (value.length() == 22 || value.length() == 64) {
            return "midea_ac_" + value.substring(value.length() - 4, value.length());
        } else if (value.length() == 69 || value.length() == 70) {
            return "midea_ac_" + value.substring(value.length() - 4, value.length());
        } else if (value.length() == 106 || value.length() == 109) {
            // Lengths 106 and 109 use the last 13 characters unchanged; any other length gives "".
            return value.substring(value.length() - 13, value.length());
        } else {
            return "";
        }
    }

    /**
     * Returns true when it showed the prompt, which tells handleOKBtn to stop. Both the broadcast
     * flag and a direct ConnectivityManager check must report no Wi-Fi.
     */
    private boolean showWifiSettingDialog() {
        if (!mWifiConnected && !isWifiConnected(mContext)) {
            CustomDialogListener cdl = new CustomDialogListener();
            new CustomDialog.Builder(this).setTitle(R.string.wifi_not_connect).setMessage(R.string.wifi_setting)
                    .setPositiveButton(R.string.setting, cdl).setNegativeButton(R.string.txt_cancel, cdl).create()
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Resets mQuitThisActivity, so errors during the bind keep the screen open and let the user
     * retry.
     */
    private void showProgressDialog() {
        startTime = DateUtil.getCurrentTime();
        mQuitThisActivity = false;
        if (mLinkProgressDialog != null) {
            mLinkProgressDialog.show();
        }
    }

    /**
     * Leaves mQuitThisActivity as it is, so whether a click closes the screen depends on the last
     * progress or text error dialog shown.
     */
    private void showErrorDialog() {
        bindError();
        if (mLinkProgressDialog != null) {
            mLinkProgressDialog.dismiss();
        }
        if (mLinkErrorDialog != null) {
            mLinkErrorDialog.show();
        }
    }

    /**
     * Records a failed bind with status "0" and an empty duration for the current device type and
     * virtual ID.
     */
    private void bindError() {
        StaticUtils.bindSetStatic(this, mDeviceType, mVirtualID, "0", "");
    }

    /**
     * Shows a server message in an alert whose confirm button returns to the tab screen, instead
     * of using the error dialog.
     */
    private void showAlertDialog(String msg) {
        if (mLinkProgressDialog != null) {
            mLinkProgressDialog.dismiss();
        }
        displayAlertDialog(msg, getResources().getString(R.string.txt_sure), new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MideaAddDeviceActivity.this, SmartHomeTabActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Errors shown with a text are final: clicking the dialog closes the screen.
     */
    private void showErrorDialogWithTxt(int resid) {
        mQuitThisActivity = true;
        if (mLinkErrorDialog != null) {
            mLinkErrorDialog.setErrorMsg(resid);
            mLinkErrorDialog.show();
        }
    }

    private void showErrorDialogWithTxt(String errorMsg) {
        mQuitThisActivity = true;
        if (mLinkErrorDialog != null) {
            mLinkErrorDialog.setErrorMsg(errorMsg);
            mLinkErrorDialog.show();
        }
    }

    /**
     * Sends the order input, records a successful bind with status "1" and its duration since
     * showProgressDialog, then swaps the progress dialog for the success dialog.
     */
    private void showSuccessDialog() {
        OrderInputManager.sendOrderInput(this, mVirtualID, mDeviceType);

        long endTime = DateUtil.getCurrentTime();// 结束时间
        String bindDuration = String.valueOf(DateUtil.getTimeMinus(endTime, startTime));// 绑定所需时长
        StaticUtils.bindSetStatic(this, mDeviceType, mVirtualID, "1", bindDuration);

        if (mLinkProgressDialog != null) {
            mLinkProgressDialog.dismiss();
        }
        if (mLinkSuccessDialog != null) {
            mLinkSuccessDialog.show();
        }
    }

    /**
     * Applies a spinner choice: stores the index, fills the password if it is the phone's current
     * SSID, and hides the password rows for open networks.
     */
    private void setSpinnerTv(int pos) {
        if (null != mRouterResultNameList) {
            mShowPwdLayout = true;
            mSelIdx = pos;
            if (null != mSSIDSaved && mSSIDSaved.equals(mRouterResultNameList.get(pos))) {
                mEdit.setText(ApplicationUtils.getInstance().readPreferencesString(mSSIDSaved, ""));
            } else {
                mEdit.setText("");
            }

            ScanResult scanResult = mScanResultList.get(pos);
            // "[ESS]" alone or empty capabilities means no encryption, so OK is enabled without a
            // password.
            if (scanResult != null
                    && ((scanResult.capabilities != null && scanResult.capabilities.equalsIgnoreCase("[ESS]")) || TextUtils
                            .isEmpty(scanResult.capabilities))) {
                mShowPwdLayout = false;
                mOKBtn.setEnabled(true);
            }
            if (null == mPwdLayout) {
                mPwdLayout = findViewById(R.id.pwd_layout);
            }
            if (null == mSavePwdLayout) {
                mSavePwdLayout = findViewById(R.id.wifi_set_layout);
            }
            // The rows are found lazily on first selection and only toggled when both exist.
            if ((null != mPwdLayout) && (null != mSavePwdLayout)) {
                mPwdLayout.setVisibility(mShowPwdLayout ? View.VISIBLE : View.GONE);
                mSavePwdLayout.setVisibility(mShowPwdLayout ? View.VISIBLE : View.GONE);
            }
            if (pos >= 0 && pos <= mRouterResultNameList.size()) {
                mSpinnerTv.setText(mRouterResultNameList.get(pos));
            }
        }
    }

    @Override
    public void onItemClick(int pos) {
        setSpinnerTv(pos);
    }

    private void showSpinWindow() {
        if (null != mSpinerPopWindow && null != mSpinnerTv) {
            mSpinerPopWindow.setWidth(mSpinnerTv.getWidth());
            mSpinerPopWindow.showAsDropDown(mSpinnerTv);
        }
    }

    /**
     * Listens for supplicant and network state broadcasts; the receiver acts only on the
     * supplicant connection change and network state change actions.
     */
    private void registerWifiBC() {
        if (!mRegister) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            registerReceiver(mBroadcastReceiver, intentFilter);
            mRegister = true;
        }
    }

    /**
     * Paired with registerWifiBC through mRegister, so an unregister without a matching register
     * is skipped.
     */
    private void unRegisterWifiBC() {
        if (mRegister) {
            unregisterReceiver(mBroadcastReceiver);
            mRegister = false;
        }
    }

    /**
     * Connected means the Wi-Fi network is CONNECTED and is also the active network; Wi-Fi
     * connected while mobile data is active returns false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        return wifiState == NetworkInfo.State.CONNECTED && ((activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI));
    }

    // 网络设置对话框按钮监听
    private class CustomDialogListener implements android.content.DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        public CustomDialogListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button acts; cancelling just closes the prompt, and the user must
            // press OK again afterwards.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // SDK 11 and later open the general settings screen; older versions open the
                // wireless settings screen.
                if (android.os.Build.VERSION.SDK_INT > 10) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                } else {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }
    }
}
