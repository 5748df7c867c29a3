/*
 * Static facade over the app's BLeService. init binds the service and publishes it in
 * SmartPregnancyApplication; connect, device-info, sync and firmware calls then forward to it. A
 * device-info read pairs a one-shot BleServiceListener with a queued command and answers when the
 * matching reply arrives. syncBigData stores the sync listener and starts a sync; parsSyncData,
 * given the comm handler, parses the collected history on a worker thread and reports the result
 * to that listener. Firmware checks go through ThirdPartOTA, updates start by broadcast, and
 * progress is converted to whole percentages.
 */
package com.wellarix.smartpregnancy.additional;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.ble.BLeService;
import com.wellarix.smartpregnancy.ble.BleHistoryDataUtil;
import com.wellarix.smartpregnancy.ble.BleRtdDataUtil;
import com.wellarix.smartpregnancy.ble.BleServiceListener;
import com.wellarix.smartpregnancy.ble.DoWithBleComm;
import com.wellarix.smartpregnancy.ble.DoWithBleOTA;
import com.wellarix.smartpregnancy.entity.net.ResponsBean;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.wellarix.smartpregnancy.utils.ByteUtil;
import com.wellarix.smartpregnancy.utils.OTAUpdate;

public class BleWellarixManager {

    public static String THARD_PART_HOST = "http://host.example";
    public static String THARD_PART_HOST_TEST = "http://203.0.113.57:8080/app_mgt";

    /**
     * Keys accepted by readDeviceInfo and echoed back to BleDeviceInfoListener. They are compared
     * by reference, so callers must pass these fields rather than equal strings.
     */
    public static String AZSDeviceInfoType_Bettery = "AZSDeviceInfoType_Bettery";
    public static String AZSDeviceInfoType_FirmwareVersion = "AZSDeviceInfoType_FirmwareVersion";
    public static String AZSDeviceInfoType_HardwareVersion = "AZSDeviceInfoType_HardwareVersion";
    public static String AZSDeviceInfoType_FactoryDate = "AZSDeviceInfoType_FactoryDate";
    public static String AZSDeviceInfoType_Temperature = "AZSDeviceInfoType_Temperature";
    public static String AZSDeviceInfoType_SN = "AZSDeviceInfoType_SN";

    /**
     * Set by init and used for toasts, ThirdPartOTA and the OTA broadcast. parsSyncData treats
     * non-empty uid_ and appKey_ as proof that init ran.
     */
    private static Context context_ = null;
    public static String uid_ = null;
    public static String appKey_ = null;
    /**
     * Non-null from init until pause on a finishing activity, or destory, unbinds it. Nulling it
     * there keeps a second call from unbinding again.
     */
    private static ServiceConnection mServiceConnection = null;
    /**
     * Holds the latest listener given to syncBigData. The progress adapter and parsSyncData both
     * read this field when they fire, not a copy.
     */
    private static BleSyncListener syncListener = null;
    private static DoWithBleComm.OnSyncProgressChangeListener syncProgressListener = null;

    private static boolean isDebugEnable = false;

    /**
     * The context must implement BleServiceListener, because both connection callbacks cast it.
     * The service is usable only after onServiceConnected sets
     * SmartPregnancyApplication.mBLeService, which happens asynchronously after bindService.
     */
    public static void init(Context context, String appKey, String uid) {

        context_ = context;
        appKey_ = appKey;
        uid_ = uid;

        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder service) {

                SmartPregnancyApplication.context = context_;
                SmartPregnancyApplication.mBLeService = ((BLeService.LocalBinder) service).getService();

                BleServiceListener bleServiceListener = (BleServiceListener) context_;

                SmartPregnancyApplication.mBLeService.addBleServiceListener(bleServiceListener);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

                BleServiceListener bleServiceListener = (BleServiceListener) context_;

                // The listener must be removed before the static field is cleared, because removal
                // goes through that field.
                SmartPregnancyApplication.mBLeService.removeBleServiceListener(bleServiceListener);
                SmartPregnancyApplication.mBLeService = null;
            }
        };

        Intent gattServiceIntent = new Intent(context, BLeService.class);
        context.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void setDebugMode(boolean enable) {
        isDebugEnable = enable;
    }

    public static boolean getDebugMode() {
        return isDebugEnable;
    }

    /**
     * Unbinds only when the activity is finishing, so ordinary pauses keep the service bound.
     */
    public static void pause(Activity activity) {

        if (activity.isFinishing()) {
            if (mServiceConnection != null) {
                activity.unbindService(mServiceConnection);
                mServiceConnection = null;
            }
        }
    }

    public static void destory(Context context) {

        if (mServiceConnection != null) {
            context.unbindService(mServiceConnection);
            mServiceConnection = null;
        }
    }

    private static void addCommand(byte[] orgCmd) {
        SmartPregnancyApplication.mBLeService.addCommand(orgCmd, true);
    }

    /**
     * Both calls go straight to the bound service, so init's binding must have connected first.
     */
    public static void doConnect(String bleAddress, String businessId) {
        SmartPregnancyApplication.mBLeService.doConnect(bleAddress, businessId);
    }

    public static void disconnect() {
        SmartPregnancyApplication.mBLeService.disconnect();
    }

    /**
     * Unknown types return without sending anything. Otherwise a one-off listener is registered
     * before the command is queued, so the reply cannot arrive unobserved. The listener removes
     * itself on the first reply whose command array is the very array sent.
     */
    public static void readDeviceInfo(String type, BleDeviceInfoListener listener) {
        final BleDeviceInfoListener readDeviceInfoListener = listener;
        byte[] orgCmd = null;

        if (type == BleWellarixManager.AZSDeviceInfoType_Bettery) {
            orgCmd = BleRtdDataUtil.rBatteryLevelCmd();
        } else if (type == BleWellarixManager.AZSDeviceInfoType_FirmwareVersion) {
            orgCmd = BleRtdDataUtil.rDeviceVersionCmd();
        } else if (type == BleWellarixManager.AZSDeviceInfoType_HardwareVersion) {
            orgCmd = BleRtdDataUtil.rHardwareVersionCmd();
        } else if (type == BleWellarixManager.AZSDeviceInfoType_FactoryDate) {
            orgCmd = BleRtdDataUtil.rManufatureDateCmd();
        } else if (type == BleWellarixManager.AZSDeviceInfoType_Temperature) {
            orgCmd = BleRtdDataUtil.rRtTemperature1Cmd();
        } else if (type == BleWellarixManager.AZSDeviceInfoType_SN) {
            orgCmd = BleRtdDataUtil.rSnCmd();
        } else {
            return;
        }

        final byte[] command = orgCmd;
        BleServiceListener bleServiceListener = new BleServiceListener() {

            // Replies to other commands also reach every registered listener; identity with this
            // call's command array filters them out.
            @Override
            public void bleDataChange(byte[] orgCmd, byte[] rcvHexData) {

                //只处理本次发送命令的返回
                if (command == orgCmd) {
                    SmartPregnancyApplication.mBLeService.removeBleServiceListener(this);
                    String receiveData = BleRtdDataUtil.doWithRcvData(rcvHexData);
                    String returnData = receiveData;
                    // A battery reply is hex text read as an integer, e.g. "5A" gives "90". A
                    // firmware reply goes from hex to bytes and is read as a float at offset 0.
                    // Other types return the decoded text unchanged.
                    if (type == BleWellarixManager.AZSDeviceInfoType_Bettery) {
                        returnData = Integer.toString(Integer.parseInt(receiveData, 16));
                    } else if (type == BleWellarixManager.AZSDeviceInfoType_FirmwareVersion) {
                        returnData = Float.toString(ByteUtil.byte2float(ByteUtil.hexString2Bytes(receiveData), 0));
                    }

                    readDeviceInfoListener.bleDeviceInfo(type, returnData);
                }
            }

            @Override
            public void bleStateChange(int state) {

            }
        };

        SmartPregnancyApplication.mBLeService.addBleServiceListener(bleServiceListener);
        SmartPregnancyApplication.mBLeService.addCommand(orgCmd, true);
    }

    /**
     * The listener is stored before the in-progress check, so even a rejected call redirects the
     * running sync's progress and result to it.
     */
    public static void syncBigData(BleSyncListener mSyncListener) {
        syncListener = mSyncListener;

        if (SmartPregnancyApplication.mSyncState == SmartPregnancyApplication.SyncState.SYNCING) {
            Toast.makeText(context_, "正在同步", Toast.LENGTH_SHORT).show();
            return;
        }

        // Registered only once; because it reads the syncListener field, later calls need no new
        // registration. Integer division drops the fraction, e.g. 3 of 8 steps gives 300/8 = 37.
        if (syncProgressListener == null) {
            syncProgressListener = new DoWithBleComm.OnSyncProgressChangeListener() {
                @Override
                public void onProgressChange(int steps, int total) {
                    syncListener.bleSyncChange(steps * 100 / total);
                }
            };
            DoWithBleComm.addOnSyncProgressChangeListener(syncProgressListener);
        }

        SmartPregnancyApplication.isNeedSyncBigData = true;
        SmartPregnancyApplication.mBLeService.getRssi(10);
        Toast.makeText(context_, "开始数据同步", Toast.LENGTH_SHORT).show();

        OTAUpdate.checkVersionUpdate(context_);
    }

    /**
     * A null listener skips the check entirely; each call builds a new ThirdPartOTA on the init
     * context.
     */
    public static void checkFirmwareUpdate(BleCheckFirmwareUpdateListener listener){
        if (listener != null) {
            ThirdPartOTA ota = new ThirdPartOTA(context_);
            ota.setBleCheckFirmwareUpdateListener(listener);
            ota.startCheckUpdate();
        }
    }

    /**
     * Nothing happens unless the listener, version and path are all non-null. Progress is current
     * * 100 / totalPackage, e.g. 45 of 180 packages gives 25.
     */
    public static void doFirmwareUpdate(String theLastesVersion, String filePath, final BleDoFirmwareUpdateListener listener)
    {

        if (listener != null && theLastesVersion != null && filePath != null) {

            DoWithBleOTA.setOnOtaProgressChangeListener(new DoWithBleOTA.OnOtaProgressChangeListener() {
                @Override
                public void onProgressChange(int current, int totalPackage) {
                    listener.firmwareUpdateChange(current * 100 / totalPackage);
                }
            });

            context_.sendBroadcast(new Intent("com.wellarix.smartpregnancy.ACTION_OTA_START"));
        }
    }

    /**
     * Returns false without parsing when init has not supplied a non-empty uid and app key.
     * Otherwise it returns true at once while parsing continues on a new thread, so bleSyncFinish
     * is called from that worker thread, not the main thread.
     */
    public static boolean parsSyncData(final DoWithBleComm comm) {

        Log.e("parsSyncData", "parsSyncData start");

        //验证是否调用了init
        if (uid_ == null || uid_.length() == 0 || appKey_ == null || appKey_.length() == 0) {
            return false;
        }

        //解析数据，上传
        new Thread(new Runnable() {

            public void run() {
                Log.e("parsSyncData", "parsSyncData start 11111");
                // Sleep data is parsed first, because its result, BleHistoryDataUtil.mSleep, is an
                // input to MinDataParse.parse.
                BleHistoryDataUtil.parseSleep();

                MinDataParse minDataParse = new MinDataParse(SmartPregnancyApplication.mBLeService.getApplicationContext());
                Log.e("parsSyncData", "parsSyncData start 2222");
                ResponsBean bean = minDataParse.parse(
                        BleHistoryDataUtil.mT1,
                        BleHistoryDataUtil.mSleep,
                        BleHistoryDataUtil.getDataAdoptInterval());
                Log.e("parsSyncData", "parsSyncData start 3333");
                // The first sync after the flag is set only clears the flag. Later syncs ask the
                // comm handler whether history was lost and broadcast the power-interrupt action
                // if so.
                if (SPUtils.isFirstSyncDataEnd(SmartPregnancyApplication.context)) {
                    SPUtils.setFirstSyncDataEnd(SmartPregnancyApplication.context, false);
                } else {
                    if (comm.historyDataLost()) {
                        //数据丢失
                        SmartPregnancyApplication.mBLeService.broadcastUpdate("com.wellarix.smartpregnancy.ACTION_POWER_INTERRUPT");
                    }
                }

                comm.recordLastDataTime();
                Log.e("parsSyncData", "parsSyncData start 4444");

                SmartPregnancyApplication.mBLeService.broadcastUpdate("com.wellarix.smartpregnancy.ACTION_SYNC_DATA_END");
                Log.e("parsSyncData", "parsSyncData start over");
                // A null parse result is reported as code FAIL with no data. Otherwise the bean's
                // code and message are passed on, and its data is serialized to JSON with
                // fastjson.
                if (bean != null) {
                    syncListener.bleSyncFinish(bean.return_code, JSON.toJSONString(bean.return_data), bean.return_message);
                } else {
                    syncListener.bleSyncFinish("FAIL", null, "数据长度不足");
                }
            }
        }).start();

        return true;
    }
}
