/*
 * Runs Local_Link and a hotspot scan at the same time. Local_Link broadcasts the Wi-Fi name and
 * password while the scan looks for a hotspot whose SSID is exactly AP_MATCH_NAME. Callbacks from
 * both are posted to a main-looper Handler, so handleMessage reads and writes mSuningApDevice on
 * one thread. When Local_Link reports that it has finished, a matching hotspot opens the AP
 * connecting screen through ARouter; if none was found, the listener gets onConfigFailure.
 * startConfig must run first because it creates the Handler, and stop or timeout clears the
 * Handler, so later callbacks are dropped.
 */
package com.mivaro.deviceconfignetwork.product;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.deviceconfignetwork.configuremode.snlink.SuningLocalLink;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.apconfigmodule.bean.SuningApDevice;
import com.mivaro.smarthome.apconfigmodule.constants.SuningApDiscoveryError;
import com.mivaro.smarthome.apconfigmodule.listener.ISuningApDiscoveryListener;
import com.mivaro.smarthome.apconfigmodule.manager.SuningApDiscoveryManager;
import com.mivaro.sndistributioncorelibrary.R;

import java.util.List;

/**
 * 配网流程为：
 * 1.先通过Local_Link配网传入WiFi名称和密码，同时扫描热点
 * 2.Local_Link配网结束后，若找到热点则进入Ap配网，否则配网失败
 */
public class SnLocalAndApLinkProduct extends BaseDeviceConfigProduct implements Handler.Callback {

    /**
     * The result of the AP connecting screen returns to the calling Activity under this request
     * code, 0x11 (17).
     */
    public static final int AP_WIFI_CONFIG_REQUEST_CODE = 0x11;

    private static final String TAG = "SuningLocalAndApLink";
    /**
     * 热点名称
     */
    private static final String AP_MATCH_NAME = "SNLINK_AP";

    /**
     * Message codes read by handleMessage. Their values only need to differ from one another.
     */
    private static final int ON_DISCOVERY = 1;
    private static final int ON_DISCOVERY_COMPLETE = 2;
    private static final int ON_DISCOVERY_FAIL = 3;
    private static final int ON_DISCOVERY_STOP = 4;
    private static final int ON_START_AP_CONFIG = 5;

    /**
     * Scan limit of 30 * 1000 = 30000 ms, enforced by the delayed ON_DISCOVERY_STOP message.
     */
    private static final int MAX_SCAN_DURATION = 30 * 1000;

    /**
     * Created in startConfig and set to null on stop. Both send helpers check it, so callbacks
     * that arrive after a stop post nothing.
     */
    private Handler mHandler;

    /**
     * Reset to null when each scan starts and set only from ON_DISCOVERY. It is read when
     * Local_Link finishes to choose between the AP step and failure.
     */
    private SuningApDevice mSuningApDevice;
    private String mSSID;
    private String mPassword;

    /**
     * 通过广播进行Local_Link配网
     */
    private SuningLocalLink mSnLocalLink;

    /**
     * 搜索Wi-Fi热点
     */
    private SuningApDiscoveryManager mSuningApDiscoveryManager;

    /**
     * Optional; both callbacks that use it check for null first.
     */
    private SuningLocalAndApLinkListener mSuningLocalAndApLinkListener;

    /**
     * Posts a message with no payload after a delay. Used to end the scan when the time limit runs
     * out.
     */
    private void sendDelayMessage(int what, long delayMillis) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            mHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * Moves a callback with its payload onto the main looper, so handleMessage handles it whatever
     * thread the callback came from.
     */
    private void sendMessage(int what, Object obj) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Clears any device found by an earlier scan, starts a new scan, then schedules the 30-second
     * stop message.
     */
    private void startApDiscovery() {
        mSuningApDevice = null;

        mSuningApDiscoveryManager = new SuningApDiscoveryManager(context);
        mSuningApDiscoveryManager.startDiscovery(new ISuningApDiscoveryListener() {
            @Override
            public void onDiscovery(SuningApDevice suningApDevice) {
                sendMessage(ON_DISCOVERY, suningApDevice);
            }

            @Override
            public void onDiscoveryComplete(List<SuningApDevice> suningApDeviceList) {
                sendMessage(ON_DISCOVERY_COMPLETE, suningApDeviceList);
            }

            @Override
            public void onDiscoveryFail(SuningApDiscoveryError error) {
                // The scan is stopped before the error is posted. The payload is a string resource
                // id that is shown as a toast later.
                mSuningApDiscoveryManager.stopDiscovery(false);
                switch (error) {
                    case UNKNOWN:
                        sendMessage(ON_DISCOVERY_FAIL, R.string.search_failure);
                        break;
                    case LOCATION_NOT_PERMISSION:
                        sendMessage(ON_DISCOVERY_FAIL, R.string.no_location_permission);
                        break;
                    case LOCATION_NOT_ENABLED:
                        sendMessage(ON_DISCOVERY_FAIL, R.string.please_open_gps);
                        break;
                    case NO_WRITE_SETTINGS_PERMISSION:
                        sendMessage(ON_DISCOVERY_FAIL, R.string.please_open_modify_permission_setting);
                        break;
                    // Any other error value posts nothing, so no toast appears.
                    default:
                        break;
                }
            }
        });
        sendDelayMessage(ON_DISCOVERY_STOP, MAX_SCAN_DURATION);
    }

    /**
     * Broadcasts the credentials. Finishing is routed through the Handler; success is forwarded
     * straight to the listener.
     */
    private void startSnLocalLink() {
        mSnLocalLink = new SuningLocalLink(context);
        mSnLocalLink.startBroadcastThread();
        mSnLocalLink.setOnResponseMethodListener(new SuningLocalLink.SuningLocalLinkResponseListener() {
            @Override
            public void configFinish(int type) {
                // The type argument is ignored; any finish leads to the ON_START_AP_CONFIG
                // decision.
                sendMessage(ON_START_AP_CONFIG, null);
            }

            @Override
            public void configSuccess(String recvOkStr, String recvFullBack) {
                String msg = "recvOkStr:" + recvOkStr;
                if (null != mSuningLocalAndApLinkListener) {
                    // Called directly on the thread that delivers configSuccess, not through
                    // mHandler.
                    mSuningLocalAndApLinkListener.onSnLocalConfigSuccess(recvOkStr, recvFullBack);
                }
            }
        });
    }

    /**
     * Stops Local_Link, then the scan, then the Handler. removeCallbacksAndMessages(null) also
     * removes the pending 30-second stop message and any queued results. Setting the fields to
     * null makes stopping a second time do nothing.
     */
    private void stopSnLocalAndApConfig() {
        if (mSnLocalLink != null) {
            mSnLocalLink.stopBroadcastThread();
            mSnLocalLink.stopReceiveThread();
            mSnLocalLink = null;
        }
        if (mSuningApDiscoveryManager != null) {
            mSuningApDiscoveryManager.stopDiscovery(false);
            mSuningApDiscoveryManager = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void configTimeOut() {
        stopSnLocalAndApConfig();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false in every case, so the Handler's own handleMessage also runs; a plain
        // Handler's handleMessage does nothing.
        switch (msg.what) {
            case ON_DISCOVERY: {
                if (msg.obj instanceof SuningApDevice) {
                    // Keeps only a device whose SSID equals AP_MATCH_NAME, and then stops the
                    // scan.
                    SuningApDevice device = (SuningApDevice) msg.obj;
                    if (device.getSsid().equals(AP_MATCH_NAME)) {
                        mSuningApDevice = device;
                        // 找到目标热点后停止搜索
                        mSuningApDiscoveryManager.stopDiscovery(false);
                    }
                }
            }
            break;
            // Only decides whether to show a toast; mSuningApDevice is not changed here. Example:
            // a list that holds an "SNLINK_AP" entry shows no toast, while an empty or null list
            // shows no_match_ap_device when context is an SnBaseActivity.
            case ON_DISCOVERY_COMPLETE: {
                List<SuningApDevice> suningApDeviceList = null;
                if (msg.obj instanceof List) {
                    suningApDeviceList = (List<SuningApDevice>) msg.obj;
                }
                boolean isOk = false;
                if (suningApDeviceList != null) {
                    for (SuningApDevice device : suningApDeviceList) {
                        if (device != null && device.getSsid().equals(AP_MATCH_NAME)) {
                            isOk = true;
                            break;
                        }
                    }
                }
                if (!isOk && context instanceof SnBaseActivity) {
                    ((SnBaseActivity) context).displayToast(R.string.no_match_ap_device);
                }
            }
            break;
            case ON_DISCOVERY_FAIL:
                // The payload is the Integer string resource id posted by onDiscoveryFail.
                int rId = (Integer) msg.obj;
                if (context instanceof SnBaseActivity) {
                    ((SnBaseActivity) context).displayToast(rId);
                }
                break;
            case ON_DISCOVERY_STOP:
                // The manager is null once stopSnLocalAndApConfig has run. This stop passes true,
                // while the other stop calls pass false.
                if (mSuningApDiscoveryManager != null) {
                    mSuningApDiscoveryManager.stopDiscovery(true);
                }
                break;
            case ON_START_AP_CONFIG:
                // Goes to the AP step only when a matching device was found during the scan.
                // Otherwise the listener is told that config failed. context must be an Activity
                // here, or the cast throws.
                if (mSuningApDevice != null) {
                    ARouter.getInstance().build("/apconfigmodule/ConnectingApActivity")
                            .withString("ssid", mSSID)
                            .withString("password", mPassword)
                            .withParcelable("device", mSuningApDevice)
                            .navigation((Activity) context, AP_WIFI_CONFIG_REQUEST_CODE);
                } else {
                    if (null != mSuningLocalAndApLinkListener) {
                        mSuningLocalAndApLinkListener.onConfigFailure();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Set this before startConfig so the success and failure callbacks can reach the caller.
     */
    public void setSnLocalAndApLinkListener(SuningLocalAndApLinkListener l) {
        this.mSuningLocalAndApLinkListener = l;
    }

    @Override
    public void startConfig(String ssid, String pwd) {
        mSSID = ssid;
        mPassword = pwd;
        // Created before both steps start so that their callbacks have a Handler to post to.
        mHandler = new Handler(Looper.getMainLooper(), this);
        startSnLocalLink();
        startApDiscovery();
    }

    @Override
    public void stopConfig() {
        stopSnLocalAndApConfig();
    }

    /**
     * onSnLocalConfigSuccess receives the raw Local_Link reply strings; onConfigFailure fires when
     * Local_Link finishes and no matching hotspot was found.
     */
    public interface SuningLocalAndApLinkListener {
        void onSnLocalConfigSuccess(String recvOkStr, String recvFullBack);

        void onConfigFailure();
    }
}
