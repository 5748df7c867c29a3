/*
 * Runs smart-link network setup through the uSDK. The constructor caches the uSDK manager
 * singletons and the Wi-Fi ssid and password. startHaierSmartLinkThread spawns a thread that
 * starts the SDK. A successful start launches smart-link configuration, and its outcome goes to
 * the OnResponseMethod listener. stopHaierSmartLinkThread stops configuration, then the SDK, then
 * interrupts the thread. The model id from setBindModeAndModelId picks which device types the list
 * filter accepts. The listener must be set before starting, or results are dropped.
 */
package com.mivaro.deviceconfignetwork.configuremode.uhomehaier;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSmartLinkCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKDeviceTypeConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *  开启Smart link线程，负责smart link的配网
 */
public class UHomeHaierLink {

    /**
     * Receives every result; each report is skipped while this is null.
     */
    private OnResponseMethod onResponseMethodListener;
    private final Context mContext;
    private uSDKManager uSDKMgr;
    private uSDKDeviceManager uSDKDeviceMgr;

    private HaierSmartLinkThread mSmartLinkThread;
    public String mSsid;
    public String mPwd;
    /**
     * Only getHaierDevicesByModelId reads this. The constructor leaves it null, so filtering finds
     * nothing until setBindModeAndModelId is called.
     */
    public String mModelId;

    public static final String ERR_STATUS_CONFIG = "config_err";
    public static final String ERR_STATUS_SDK = "sdk_err";

    /**
     * Every failure this class reports passes -1 as the reason, so the value does not tell an SDK
     * start error from a configuration error.
     */
    public interface OnResponseMethod {

        void haierSmartLinkSuccess(uSDKDevice device);
        void haierSmartLinkFailure(int reason);
    }

    /**
     * Starts nothing; the listener and model id are set separately before
     * startHaierSmartLinkThread.
     */
    public UHomeHaierLink(Context context, String ssid, String pwd){
        uSDKMgr = uSDKManager.getSingleInstance();
        uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
        mSmartLinkThread = null;
        mContext = context;
        mSsid = ssid;
        mPwd = pwd;
    }

    /**
     * Picks the newly configured device by comparing the model-filtered current device list with a
     * list taken earlier. It reports success with that device, or failure with -1.
     */
    private void checkOldAndNewDevices(List<uSDKDevice> oldDeviceList) {
        List<uSDKDevice> tempDeviceList = new ArrayList<>();
        List<uSDKDevice> newDeviceList = getHaierDevicesByModelId(uSDKDeviceMgr.getDeviceList());
        LogX.i("haier sdk", "newDeviceList:" + newDeviceList);
        // No matching device in the current list counts as failure.
        if (newDeviceList == null || newDeviceList.size() <= 0) {
            if (this.onResponseMethodListener != null) {
                this.onResponseMethodListener.haierSmartLinkFailure(-1);
            }
        } else {
            // A device is chosen as soon as its id is non-empty and differs from the MAC of any
            // one old entry reached in the scan. Equal or empty ids move on to the next old entry,
            // and the first pick ends both loops.
            for (int i = 0; i < newDeviceList.size(); i++) {
                boolean test = false;
                uSDKDevice newDevice = newDeviceList.get(i);
                String newMac = null;
                if (newDevice != null) {
                    newMac = newDevice.getDeviceId();
                }
                LogX.i("haier sdk", "newMac----" + newMac);
                int j = 0;
                while (j < oldDeviceList.size()) {
                    uSDKDevice oldDevice = oldDeviceList.get(j);
                    String oldMac = null;
                    if (oldDevice != null) {
                        oldMac = oldDevice.getDeviceMac();
                    }
                    LogX.i("haier sdk", "oldMac----" + oldMac);
                    if (TextUtils.isEmpty(newMac) || newMac.equals(oldMac)) {
                        j++;
                    } else {
                        test = true;
                        tempDeviceList.add(newDeviceList.get(i));
                        break;
                    }
                }
                if (test) {
                    break;
                }
            }
            LogX.i("haier sdk", "tempDeviceList:" + tempDeviceList);
            uSDKDevice device;
            // When nothing was picked, for example because oldDeviceList is empty and the inner
            // loop never ran, the first filtered device is reported instead.
            if (tempDeviceList.size() == 0) {
                device = newDeviceList.get(0);
            } else {
                device = tempDeviceList.get(0);
            }
            // A null device in the filtered list cannot get here, since the filter skips nulls,
            // but a null pick would still be reported as failure.
            if (device != null) {
                if (this.onResponseMethodListener != null) {
                    this.onResponseMethodListener.haierSmartLinkSuccess(device);
                }
            } else {
                if (this.onResponseMethodListener != null) {
                    this.onResponseMethodListener.haierSmartLinkFailure(-1);
                }
            }
        }
    }


    /**
     * Keeps only devices whose status is STATUS_UNCONNECT or STATUS_READY and whose type is in the
     * group set by the model id prefix. 00080002 takes the three air-condition types, 00080006 the
     * two water-heater types, 00080003 the two refrigerator types and 00080004 the two
     * washing-machine types. An empty model id or any other prefix yields an empty list.
     */
    private List<uSDKDevice> getHaierDevicesByModelId(List<uSDKDevice> list) {

        List<uSDKDevice> result = new ArrayList<>();

        for (uSDKDevice uSDKDevice : list) {
            if (uSDKDevice != null && !TextUtils.isEmpty(mModelId)) {
                if (mModelId.startsWith("00080002")) {

                    uSDKDeviceStatusConst curStatus = uSDKDevice.getStatus();

                    if ((uSDKDeviceTypeConst.COMMERCIAL_AIRCONDITION == uSDKDevice.getType() || uSDKDeviceTypeConst.PACKAGE_AIRCONDITION == uSDKDevice.getType() || uSDKDeviceTypeConst.SPLIT_AIRCONDITION == uSDKDevice.getType())
                            && (uSDKDeviceStatusConst.STATUS_UNCONNECT == curStatus || uSDKDeviceStatusConst.STATUS_READY == curStatus)) {
                        result.add(uSDKDevice);
                    }

                } else if (mModelId.startsWith("00080006")) {

                    if ((uSDKDeviceTypeConst.WATER_HEATER == uSDKDevice.getType() || uSDKDeviceTypeConst.GAS_WATER_HEATER == uSDKDevice.getType())
                            && (uSDKDeviceStatusConst.STATUS_UNCONNECT == uSDKDevice.getStatus() || uSDKDeviceStatusConst.STATUS_READY == uSDKDevice.getStatus())) {
                        result.add(uSDKDevice);
                    }

                } else if (mModelId.startsWith("00080003")) {

                    if ((uSDKDeviceTypeConst.REFRIDGERATOR == uSDKDevice.getType() || uSDKDeviceTypeConst.FRIDGE == uSDKDevice.getType())
                            && (uSDKDeviceStatusConst.STATUS_UNCONNECT == uSDKDevice.getStatus() || uSDKDeviceStatusConst.STATUS_READY == uSDKDevice.getStatus())) {
                        result.add(uSDKDevice);
                    }

                } else if (mModelId.startsWith("00080004")) {

                    if ((uSDKDeviceTypeConst.PULSATOR_WASHING_MACHINE == uSDKDevice.getType() || uSDKDeviceTypeConst.DRUM_WASHING_MACHINE == uSDKDevice.getType())
                            && (uSDKDeviceStatusConst.STATUS_UNCONNECT == uSDKDevice.getStatus() || uSDKDeviceStatusConst.STATUS_READY == uSDKDevice.getStatus())) {
                        result.add(uSDKDevice);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 调用uSDKDeviceMgr接口，配置开启smart link
     */
    public void configDeviceBySmartLink() {
        // An empty ssid or a missing device manager skips configuration without any callback, so
        // the listener never gets a result.
        if (!TextUtils.isEmpty(mSsid) && uSDKDeviceMgr != null) {
            uSDKDeviceMgr.configDeviceBySmartLink(mSsid, mPwd, 90, new IuSDKSmartLinkCallback() {
                @Override
                public void onSmartLinkCallback(uSDKDevice arg, uSDKErrorConst errErrorConsts) {
                    // Only the OK code counts as success; every other code reports failure -1.
                    if (errErrorConsts == uSDKErrorConst.RET_USDK_OK) {
                        // An OK result with a null device reports neither success nor failure.
                        if (arg != null) {
                            if (UHomeHaierLink.this.onResponseMethodListener != null) {
                                UHomeHaierLink.this.onResponseMethodListener.haierSmartLinkSuccess(arg);
                            }
                        }
                    } else if (UHomeHaierLink.this.onResponseMethodListener != null) {
                        UHomeHaierLink.this.onResponseMethodListener.haierSmartLinkFailure(-1);
                    }
                }
            });
        }

    }

    /**
     * Must be called before any device-list filtering, because the filter returns nothing while
     * the model id is empty.
     */
    public void setBindModeAndModelId(String modelId) {
        mModelId = modelId;
    }

    /**
     * Configuration must follow a successful SDK start, so it starts only from this callback. Any
     * other start result reports failure -1, and a null manager does nothing.
     */
    public void startuSDK() {
        if (uSDKMgr != null) {
            uSDKMgr.startSDK(mContext, new IuSDKCallback() {

                @Override
                public void onCallback(uSDKErrorConst ret2) {
                    if (ret2 == uSDKErrorConst.RET_USDK_OK) {

                        configDeviceBySmartLink();
                    } else {
                        if (onResponseMethodListener != null) {
                            onResponseMethodListener.haierSmartLinkFailure(-1);
                        }
                    }
                }
            });
        }
    }


    /**
     * The stop result is ignored, so a failed stop goes unreported.
     */
    public void stopuSDK() {
        if (uSDKMgr != null) {
            uSDKMgr.stopSDK(new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst ret) {
                    if (ret == uSDKErrorConst.RET_USDK_OK) {

                    }
                }
            });
        }
    }

    /**
     * As with stopuSDK, the result code is checked but nothing acts on it.
     */
    public void stopSmartLinkConfig() {
        if (uSDKDeviceMgr != null) {
            uSDKDeviceMgr.stopSmartLinkConfig(new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst ret) {
                    if (ret == uSDKErrorConst.RET_USDK_OK) {

                    }
                }
            });
        }
    }

    // 启动海尔的smartlink配网线程
    public void startHaierSmartLinkThread(){
        // The null check stops a second call from starting another thread while one is recorded.
        if (mSmartLinkThread == null) {
            mSmartLinkThread = new HaierSmartLinkThread();
            mSmartLinkThread.start();
        }
    }

    // 停止海尔的smartlink配网线程
    public void stopHaierSmartLinkThread() {
        // Configuration is stopped before the SDK itself. The field is cleared so a later start
        // can create a new thread.
        stopSmartLinkConfig();
        stopuSDK();
        if (mSmartLinkThread != null) {
            mSmartLinkThread.interrupt();
            mSmartLinkThread = null;
        }
    }

    /**
     * Should be set before startHaierSmartLinkThread; results that arrive while it is null are
     * lost.
     */
    public void setOnResponseMethodListener(OnResponseMethod onResponseMethodListener){
        this.onResponseMethodListener = onResponseMethodListener;
    }

    /**
     * Its private constructor leaves creation to this class. run only starts the SDK, which then
     * chains into configuration.
     */
    public class HaierSmartLinkThread extends Thread {

        private HaierSmartLinkThread() {
        }

        @Override
        public void run() {
            startuSDK();
        }
    }
}
