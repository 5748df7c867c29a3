/*
 * Runs two network-setup paths at once for one Wi-Fi network: a local link that sends the
 * credentials, and an access-point scan capped at 20 seconds. Callbacks from both are turned into
 * messages on a main-looper Handler, so handleMessage makes every state change in one place. The
 * scan stores a device whose SSID equals SNLINK_AP. When the local link reports it has finished,
 * the class either opens the access-point setup screen with that device or reports failure, then
 * tears both paths down.
 */
package com.mivaro.deviceconfignetwork.configuremode.snlink;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.apconfigmodule.bean.SuningApDevice;
import com.mivaro.smarthome.apconfigmodule.constants.SuningApDiscoveryError;
import com.mivaro.smarthome.apconfigmodule.listener.ISuningApDiscoveryListener;
import com.mivaro.smarthome.apconfigmodule.manager.SuningApDiscoveryManager;

import java.util.Iterator;
import java.util.List;

/**
 * 功能：苏宁AP配网和苏宁局域网配网组合方式：同时启动苏宁本地配网和AP扫描（扫描最长20秒）。本地配网结束时，如果已发现AP设备就启动AP配网，否则返回配网失败
 */

public class SuningLocalAndApLink implements Handler.Callback {
    private static final String TAG = "SuningLocalAndApLink";
    //WiFi列表名称
    private static final String AP_MATCH_NAME = "SNLINK_AP";
    //扫描超时时间
    private static final int MAX_SCAN_DURATION = 20000;


    /**
     * Message codes read by handleMessage. Each callback posts one of these, so the work runs on
     * the main thread instead of the caller's thread.
     */
    private static final int ON_DISCOVERY = 0x01;
    private static final int ON_DISCOVERY_COMPLETE = 0x02;
    private static final int ON_DISCOVERY_FAIL = 0x03;
    private static final int ON_DISCOVERY_STOP = 0x04;
    private static final int ON_START_AP_CONFIG = 0x05;
    /**
     * Receives success from the local link, and failure when no matching AP device was found. It
     * may be null, and every call site checks it.
     */
    private SuningLocalAndApLinkListener mSuningLocalAndApLinkListener;


    private Context mContext;
    private String mSSID;
    private String mPassword;
    private SuningApDiscoveryManager mSuningApDiscoveryManager;
    /**
     * Matched access-point device. It stays null until a device named AP_MATCH_NAME is seen, and
     * in ON_START_AP_CONFIG it decides between navigation and failure.
     */
    private SuningApDevice mSuningApDevice;
    private SuningLocalLink mSnLocalLink;
    /**
     * Created in startSnLocalAndApConfig and set to null on teardown. While it is null,
     * sendMessage and sendDelayMessage drop their messages silently.
     */
    private Handler mHandler;

    public SuningLocalAndApLink(Context context) {
        mContext = context;
    }

    /**
     * 开始组合配网方式
     *
     * @param ssid     Wi-Fi名称
     * @param password Wi-Fi密码
     */
    public void startSnLocalAndApConfig(String ssid, String password) {
        mSSID = ssid;
        mPassword = password;
        // The Handler must exist before startApDiscovery runs. Otherwise the null check in
        // sendDelayMessage would drop the 20-second stop message.
        mHandler = new Handler(Looper.getMainLooper(), this);
        startSnLocalLink();
        startApDiscovery();
    }

    private void startSnLocalLink() {
        mSnLocalLink = new SuningLocalLink(mContext);
        mSnLocalLink.startBroadcastThread();
        mSnLocalLink.setOnResponseMethodListener(new SuningLocalLink.SuningLocalLinkResponseListener() {
            @Override
            public void configSuccess(String mac, String ip) {
                // Success goes to the listener straight from the callback, not through the
                // Handler, and does not end the combined process; only configFinish does that.
                Log.d(TAG, "recvOkStr:" + mac);
                if (mSuningLocalAndApLinkListener != null) {
                    mSuningLocalAndApLinkListener.onSnLocalConfigSuccess(mac, ip);
                }
            }

            @Override
            public void configFinish(int result) {
                // Finishing the local link always triggers the decision step; the result code is
                // not used.
                sendMessage(ON_START_AP_CONFIG, null);
            }
        });
    }

    private void startApDiscovery() {
        // Cleared so that a device from an earlier run cannot trigger navigation.
        mSuningApDevice = null;
        mSuningApDiscoveryManager = new SuningApDiscoveryManager(mContext);
        mSuningApDiscoveryManager.startDiscovery(new ISuningApDiscoveryListener() {
            @Override
            public void onDiscovery(SuningApDevice device) {
                sendMessage(ON_DISCOVERY, device);
            }

            @Override
            public void onDiscoveryComplete(List<SuningApDevice> deviceList) {
                sendMessage(ON_DISCOVERY_COMPLETE, deviceList);
            }

            @Override
            public void onDiscoveryFail(SuningApDiscoveryError error) {
                // Stops the scan first, then maps the error to a string resource for a toast. Any
                // other error value sends nothing.
                mSuningApDiscoveryManager.stopDiscovery(false);
                switch (error) {
                    case NO_ACCESS_COARSE_LOCATION_PERMISSION:
                        sendMessage(ON_DISCOVERY_FAIL, R.string.please_open_gps);
                        break;
                    case NO_WRITE_SETTINGS_PERMISSION:
                        sendMessage(ON_DISCOVERY_FAIL, R.string.please_open_modify_permission_setting);
                        break;
                    case UNKNOWN:
                        sendMessage(ON_DISCOVERY_FAIL, R.string.search_failure);
                        break;
                    default:
                        break;
                }
            }
        });

        // Posted after discovery starts. Teardown removes it if the local link finishes first.
        sendDelayMessage(ON_DISCOVERY_STOP, MAX_SCAN_DURATION);
    }

    private void sendMessage(int what, Object obj) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = what;
            message.obj = obj;
            mHandler.sendMessage(message);
        }
    }

    private void sendDelayMessage(int what, long delay) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = what;
            mHandler.sendMessageDelayed(message, delay);
        }
    }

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
            // Dropping all pending messages keeps a queued timeout or discovery message from
            // reaching the nulled manager after teardown.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case ON_DISCOVERY:
                if (message.obj instanceof SuningApDevice) {
                    // Only a device whose SSID is exactly AP_MATCH_NAME is stored, and it ends
                    // the scan early.
                    SuningApDevice found = (SuningApDevice) message.obj;
                    if ((found.getSsid()).equals(AP_MATCH_NAME)) {
                        mSuningApDevice = found;
                        //停止AP扫描
                        mSuningApDiscoveryManager.stopDiscovery(false);
                    }
                }
                break;
            case ON_DISCOVERY_COMPLETE:

                List<SuningApDevice> deviceList = null;
                if (message.obj instanceof List<?>) {
                    deviceList = (List<SuningApDevice>) message.obj;
                }
                // This step only shows a message. It does not change mSuningApDevice.
                boolean hasMatch = false;
                if (deviceList != null) {
                    for (SuningApDevice device : deviceList) {
                        if (device != null && (device.getSsid()).equals(AP_MATCH_NAME)) {
                            hasMatch = true;
                            break;
                        }
                    }
                }
                if (!hasMatch) {
                    if (mContext instanceof MyBaseActivity) {
                        ((MyBaseActivity) mContext).displayToast(R.string.no_match_ap_device);
                    }
                }
                break;
            case ON_DISCOVERY_FAIL:
                // obj is the Integer resource id chosen in onDiscoveryFail. The toast appears only
                // when the context is a MyBaseActivity.
                int resId = (Integer) message.obj;
                if (mContext instanceof MyBaseActivity) {
                    ((MyBaseActivity) mContext).displayToast(resId);
                }
                break;
            case ON_DISCOVERY_STOP:
                if (mSuningApDiscoveryManager != null) {
                    // true is passed only on this timeout path; the other stop calls pass false.
                    mSuningApDiscoveryManager.stopDiscovery(true);
                }
                break;
            case ON_START_AP_CONFIG:
                //已经有AP设备了，就跳转到AP配网界面
                if (mSuningApDevice != null) {
                    // Hands the same Wi-Fi credentials and the matched device to the access-point
                    // setup screen, started for a result with request code 17.
                    ARouter.getInstance()
                            .build("/apconfigmodule/ConnectingApActivity")
                            .withString("ssid", mSSID)
                            .withString("password", mPassword)
                            .withParcelable("device", mSuningApDevice)
                            .navigation((Activity) mContext, 17);
                } else {
                    if (mSuningLocalAndApLinkListener != null) {
                        mSuningLocalAndApLinkListener.onConfigFailure();
                    }
                }
                // Runs on both branches, so the combined process ends after a single decision.
                stopSnLocalAndApConfig();
                break;
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }



    /**
     * 设置配网结果监听器
     *
     * @param listener 配网结果监听器
     */
    public void setSuningLocalAndApLinkListener(SuningLocalAndApLinkListener listener) {
        // Read at callback time, so it may be set before or after startSnLocalAndApConfig.
        mSuningLocalAndApLinkListener = listener;
    }
    public interface SuningLocalAndApLinkListener {
        /**
         * 配网成功
         *
         * @param mac  mac地址
         * @param info ip地址
         */
        void onSnLocalConfigSuccess(String mac, String info);

        /**
         * 配网失败
         */
        void onConfigFailure();

    }


}
