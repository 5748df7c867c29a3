/*
 * Wraps a singleton BLE manager so that one scale can be found by MAC address, paired, and then
 * read for weight records. startSearch stops any earlier work, arms a 40-second timeout on the
 * main looper and starts scanning. The search callback stops the scan at the first device whose
 * MAC matches and calls pairDevice; the pair callback then reports success or failure to the
 * stored BleGattCallback and clears the timeout. connectDeviceAndRead registers the paired device
 * and starts the data service: records stamped at or before the call time are kept as history, and
 * a newer record is delivered live and triggers the history upload. init must run first, because
 * it creates the device list and the handlers the other methods depend on.
 */
package com.mivaro.bluetooth.lifesensesdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.OnSettingListener;
import com.calrovia.ble.PairCallback;
import com.calrovia.ble.ReceiveDataCallback;
import com.calrovia.ble.SearchCallback;
import com.calrovia.ble.bean.BloodGlucoseData;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.KitchenScaleData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PairedConfirmInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.SportNotify;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.SexType;
import com.mivaro.bluetooth.lifesensesdk.database.AsyncTaskRunner;
import com.mivaro.bluetooth.lifesensesdk.utils.DeviceDataUtils;
import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.bluetooth.sdk.bean.BodyFatBean;
import com.mivaro.bluetooth.sdk.bean.OfflineDataBean;
import com.mivaro.bluetooth.sdk.callback.GetDataCallback;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bluetoothlibrary.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.snblemodule.callback.BleGattCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CalroViaManager {

    // 测量设备类型
    public static final String deviceType = "02";
    private final String TAG = getClass().getSimpleName();
    /**
     * Rebuilt from preferences on each getDeviceTypes call, so it holds the types used by the most
     * recent search.
     */
    private List<DeviceType> mScanDeviceType;
    /**
     * Devices whose MAC matched during the current search, used to skip repeated advertisements;
     * cancelScan, stop, disconnect and the wifi-password result all clear it.
     */
    private List<LsDeviceInfo> mDevices;
    /**
     * Set by the first MAC match and reset only in startSearch, so it outlives stop and can still
     * be used by connectDeviceAndRead, setUserInfo and the device-info callback after pairing.
     */
    private LsDeviceInfo currentPairingDevice = null;
    private Context context;
    public WeightUserInfo weightUserInfo;
    private String mac;
    private String pid;
    private BleGattCallback bleGattCallback;
    /**
     * mHandler runs the delayed pairing and data-service start and posts results to the main
     * thread; mTimeOutHandler carries only the 40-second search timeout, so that timeout can be
     * cleared on its own.
     */
    private Handler mHandler, mTimeOutHandler;
    private SearchCallback mSearchCallback;
    /**
     * Set just before the pairing request and cleared by the first pair result, so onPairResults
     * ignores results that this class did not request.
     */
    private boolean isDevicePairing;
    /**
     * Cutoff in seconds that splits incoming weight records into history and live data.
     * connectDeviceAndRead sets it to the current time, and it drops to 0 after history is
     * uploaded, so every later record counts as live.
     */
    private double currentUtc = 0;
    public GetDataCallback getDataCallback;
    /**
     * History batch, created fresh in connectDeviceAndRead and replaced after each upload.
     */
    public OfflineDataBean offlineDataBean;
    public List<OfflineDataBean.DataListBean> list;
    //是否执行配对写入个人信息
    public boolean isPairWrite = false;

    // 写入日志信息
    private void appendLogMessage(String msg) {
        // Sends the message both to logcat and to the BLE manager's own debug store.
        LogX.e("LS-BLE", "msg >>" + msg);
        LsBleManager.getInstance().saveDebugMessage(msg);
    }

    private List<DeviceType> getDeviceTypes() {
        // With readAgain false, the defaults from R.xml.setting are applied only the first time,
        // so any selection the user has saved is kept.
        PreferenceManager.setDefaultValues(context, R.xml.setting, false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> values = preferences.getStringSet("device_type", null);
        // A missing or empty selection falls back to scanning all six supported device types.
        if (values == null || values.size() == 0) {
            mScanDeviceType = new ArrayList<DeviceType>();
            mScanDeviceType.add(DeviceType.SPHYGMOMANOMETER);
            mScanDeviceType.add(DeviceType.FAT_SCALE);
            mScanDeviceType.add(DeviceType.WEIGHT_SCALE);
            mScanDeviceType.add(DeviceType.HEIGHT_RULER);
            mScanDeviceType.add(DeviceType.PEDOMETER);
            mScanDeviceType.add(DeviceType.KITCHEN_SCALE);
        } else {
            mScanDeviceType = parseDeviceTypes(values);
        }

        return mScanDeviceType;
    }

    /**
     * Matching uses the MAC address alone; a null or empty MAC never counts as already found.
     */
    private boolean isDeviceExists(String deviceName, String mac) {
        if (null == mac || mac.length() == 0) {
            return false;
        }
        if (null != mDevices && mDevices.size() > 0) {
            for (int i = 0; i < mDevices.size(); i++) {
                LsDeviceInfo n = mDevices.get(i);
                if (null != n && null != n.getMacAddress() && n.getMacAddress().equals(mac)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each saved string is compared with an enum's toString value. Unknown strings are skipped but
     * still printed, and the list follows the set's iteration order.
     */
    private List<DeviceType> parseDeviceTypes(Set<String> values) {
        List<DeviceType> types = new ArrayList<DeviceType>();
        Iterator<String> iterator = values.iterator();
        while (iterator.hasNext()) {
            String value = iterator.next();
            if (value.equals(DeviceType.FAT_SCALE.toString())) {
                types.add(DeviceType.FAT_SCALE);
            } else if (value.equals(DeviceType.HEIGHT_RULER.toString())) {
                types.add(DeviceType.HEIGHT_RULER);
            } else if (value.equals(DeviceType.KITCHEN_SCALE.toString())) {
                types.add(DeviceType.KITCHEN_SCALE);
            } else if (value.equals(DeviceType.PEDOMETER.toString())) {
                types.add(DeviceType.PEDOMETER);
            } else if (value.equals(DeviceType.SPHYGMOMANOMETER.toString())) {
                types.add(DeviceType.SPHYGMOMANOMETER);
            } else if (value.equals(DeviceType.WEIGHT_SCALE.toString())) {
                types.add(DeviceType.WEIGHT_SCALE);
            }
            System.err.println("my device type multi choose:" + value);
        }
        return types;
    }

    public static CalroViaManager getInstance() {
        // Lazy-holder idiom: INSTANCE is created once, when CalroViaLoader is first loaded on the
        // first getInstance call, and the JVM's class initialisation makes that creation happen
        // once.
        return CalroViaLoader.INSTANCE;
    }

    private CalroViaManager() {
    }

    public static class CalroViaLoader {
        private static final CalroViaManager INSTANCE = new CalroViaManager();

        private CalroViaLoader() {
        }
    }

    private void setSearchCallback() {
        // A new anonymous callback is built on each call; startSearch assigns it just before
        // passing it to searchLsDevice.
        mSearchCallback = new SearchCallback() {

            @Override
            public void onSearchResults(LsDeviceInfo mLsDeviceInfo) {
                if (mLsDeviceInfo == null)
                    return;
                if (context == null)
                    return;
                // Drops advertisements from a MAC already recorded in this search, so the same
                // scale is not added or paired twice.
                if (isDeviceExists(mLsDeviceInfo.getDeviceName(), mLsDeviceInfo.getMacAddress()))
                    return;
                LogX.i("搜索到乐心设备", "name: " + mLsDeviceInfo.getDeviceName() + " mac: " + mLsDeviceInfo.getMacAddress() + " device: " + mLsDeviceInfo.toString());
                // Devices with any other MAC are only logged. If no target MAC was given,
                // equals(null) is false and nothing is ever paired.
                if (mLsDeviceInfo.getMacAddress().equals(mac)) {
                    LogX.e("找到指定mac设备", "name: " + mLsDeviceInfo.getDeviceName() + " mac: " + mLsDeviceInfo.getMacAddress() + " device: " + mLsDeviceInfo.toString());
                    mDevices.add(mLsDeviceInfo);
                    // Guards against a second pairing if the same MAC shows up again after
                    // cancelScan has emptied mDevices.
                    if (currentPairingDevice != null)
                        return;
                    currentPairingDevice = mLsDeviceInfo;
                    // The scan is stopped before pairing is requested; pairDevice itself waits one
                    // more second before sending the request.
                    cancelScan();
                    pairDevice();
                }

            }
        };
    }

    /**
     * 取消扫描连接
     */
    public void cancelScan() {
        try {
            // stopSearch is called only while the manager is actually searching. An exception, for
            // example from a null mDevices before init, is printed and swallowed.
            if (LsBleManager.getInstance().getLsBleManagerStatus() == ManagerStatus.DEVICE_SEARCH) {
                LsBleManager.getInstance().stopSearch();
            }
            mDevices.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context is later cast to Activity in onDiscoverUserInfo, so that path needs an Activity.
     * Both handlers use the main looper, so everything posted through them runs on the UI thread.
     */
    public void init(Context mcontext) {
        context = mcontext;
        LsBleManager.getInstance().initialize(context);
        LogX.i("乐心SDK版本号", "LSDevice Bluetooth SDK Version:ble_module_v1.4.7 formal-2 20181204");
        LsBleManager.getInstance().setDebugMode(false, "calrovia bluetooth");
        // Debug logs are written under the external storage directory, in a bluetoothTest/log
        // folder, with the two given subfolder names.
        LsBleManager
                .getInstance()
                .setLogFilePath(
                        Environment.getExternalStorageDirectory().getPath()
                                + File.separator + "bluetoothTest/log", "sky", // 配置您应用的主目录
                        "test");// 配置您应用的子目录
        mDevices = new ArrayList<LsDeviceInfo>();
        mHandler = new Handler(Looper.getMainLooper());
        mTimeOutHandler = new Handler(Looper.getMainLooper());
    }

    private PairCallback mPairCallback = new PairCallback() {

        @Override
        public void onDeviceOperationCommandUpdate(String mac,
                                                   OperationCommand operationCommand, Object result) {
            LogX.d("LS-BLE", "operation command update >> " + operationCommand
                    + "; from device=" + mac);

            if (OperationCommand.CMD_DEVICE_ID == operationCommand) {
                // The device ID is answered with the MAC address with its colons removed, e.g.
                // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", and it is registered as
                // NORMAL_UNREGISTER.
                String newDeviceID = mac.replace(":", "");
                LsBleManager.getInstance().registeringDeviceID(mac, newDeviceID,
                        DeviceRegisterState.NORMAL_UNREGISTER);
            } else if (OperationCommand.CMD_PAIRED_CONFIRM == operationCommand) {
                // A pairing confirmation is always answered with PAIRING_SUCCESS and user number
                // 1, the same number that setUserInfo writes into the profile.
                PairedConfirmInfo mPairedConfirmInfo = new PairedConfirmInfo(
                        PairedConfirmState.PAIRING_SUCCESS);
                mPairedConfirmInfo.setUserNumber(1);
                LsBleManager.getInstance().inputOperationCommand(mac, operationCommand,
                        mPairedConfirmInfo);
            }
        }

        @Override
        public void onDiscoverUserInfo(String mac, List arg1) {
            if (context == null)
                return;
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A non-empty user list needs no action; a null or empty list shows a long
                    // toast on the UI thread.
                    if (null != arg1 && arg1.size() != 0) {
                        return;
                    }
                    // failure
                    Toast.makeText(context,
                            "failed to pairing devie,user list is null...",
                            Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onPairResults(LsDeviceInfo deviceInfo,
                                  final int pairedStatus) {
            if (context == null)
                return;

            // 配对结果回调
            if (!isDevicePairing)
                // 不是操作配置绑定的时候，不回调这个方法
                return;

            isDevicePairing = false;
            // Only status 0 with a non-null deviceInfo counts as success; every other combination
            // is reported as a failure.
            if (deviceInfo != null && pairedStatus == 0) {
                LogX.e("绑定成功",deviceInfo.toString());
                // The result is posted to the main thread, and the timeout runnable is removed
                // there so the 40-second timer cannot report a failure after pairing has finished.
                if (mHandler != null)
                    mHandler.post(new Runnable() {

                        public void run() {
                            bleGattCallback.onConnectSuccess(null, null, pairedStatus);
                            if(mTimeOutHandler != null){
                                mTimeOutHandler.removeCallbacksAndMessages(null);
                            }
                        }
                    });

            } else {
                // failure
                LogX.e("绑定失败", "Pairing failed, please try again");

                if (mHandler != null)
                    mHandler.post(new Runnable() {

                        public void run() {

                            bleGattCallback.onConnectFail(null, null);
                            if(mTimeOutHandler != null){
                                mTimeOutHandler.removeCallbacksAndMessages(null);
                            }
                        }
                    });
            }
        }

        // set device's wifi password result
        @Override
        public void onWifiPasswordConfigResults(LsDeviceInfo arg0,
                                                boolean isSuccess, int errorCode) {
            if (context == null)
                return;
            // Any wifi-password result empties the list of found devices; the error message is
            // built but not shown.
            mDevices.clear();
            if (!isSuccess) {
                String message = "failed to set device's wifi password : " + errorCode;
            }
        }

    };

    // 配对设备
    public void pairDevice() {
        // Runs one second later on the main thread. stop clears mHandler, so a pending pairing
        // request is dropped, and currentPairingDevice is checked again when the runnable runs.
        if (mHandler != null)
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (currentPairingDevice != null) {
                        isDevicePairing = true;
                        appendLogMessage("send device pairing request now ["
                                + mac + "]");

                        // The profile goes out with the pairing request only when setUserInfo was
                        // called with isPairWrite true before this runnable runs.
                        if(isPairWrite&&weightUserInfo!=null){
                            LogX.e("配对设置用户信息内容",weightUserInfo.toString());
                            currentPairingDevice.setPairedUserInfo(weightUserInfo);
                        }
                        LsBleManager.getInstance().pairingWithDevice(currentPairingDevice,
                                mPairCallback);
                        // After the request is sent, the device ID is set to the same colon-free
                        // MAC form used for CMD_DEVICE_ID.
                        currentPairingDevice.setDeviceId(
                                currentPairingDevice.getMacAddress().replace(":", ""));
                    }
                }
            }, 1000);
    }

    // start scanning
    public void startSearch(String mac, String pid, final BleGattCallback callback) {
        // stop runs first, so a callback stored by an earlier session gets onDisConnected and its
        // pending timeout is cleared before the new callback replaces it.
        stop();
        try {

            this.bleGattCallback = callback;
            this.mac = mac;
            this.pid = pid;
            // Clearing these lets the new search pair again; otherwise the guard in
            // onSearchResults would block every match.
            currentPairingDevice = null;
            isDevicePairing = false;
            if(mTimeOutHandler != null){
                // After 40000 ms with no pair result, the search callback is dropped, scanning is
                // cancelled and failure is reported. Only onPairResults and stop remove this
                // timer.
                mTimeOutHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        LogX.i("CalroViaManager", "onConnectFail now: " + System.currentTimeMillis());
                        mSearchCallback = null;
                        cancelScan();
                        bleGattCallback.onConnectFail(null, null);
                    }
                },40000);
            }

            // start scanning
            setSearchCallback();
            // Device types are re-read from preferences for each search, and all broadcast types
            // are accepted.
            LsBleManager
                    .getInstance()
                    .searchLsDevice(mSearchCallback,
                            getDeviceTypes(),
                            BroadcastType.ALL);
            LogX.i("CalroViaManager", "onStartConnect now: " + System.currentTimeMillis());
            // Reached only if the search request did not throw; if it threw, the error is logged
            // and onStartConnect never fires.
            bleGattCallback.onStartConnect();
        } catch (Exception e) {
            LogX.i("CalroViaManager", "e: " + e.getMessage());
            e.printStackTrace();
        }
    }

    // 停止扫描设备
    public void stop() {

        try {
            ManagerStatus managerStatus = LsBleManager.getInstance().getLsBleManagerStatus();
            appendLogMessage("send stop request !!!,status >> " + managerStatus);
            // pairing device
            if (managerStatus == ManagerStatus.DEVICE_PAIR) {
                LsBleManager.getInstance().cancelDevicePairing(currentPairingDevice);
            }
            LsBleManager.getInstance().stopDataReceiveService();
            if (null != mDevices && mDevices.size() > 0) {

                mDevices.clear();
            }

            // onDisConnected fires whenever any callback has been stored, even if nothing was
            // connected, and the search timeout is removed along with it.
            if (bleGattCallback != null) {
                bleGattCallback.onDisConnected(false, null, null, 0);
                if(mTimeOutHandler != null){
                    mTimeOutHandler.removeCallbacksAndMessages(null);
                }
            }
            // Drops any pending delayed pairing or data-service start posted by pairDevice or
            // connectDeviceAndRead.
            if (mHandler != null)
                mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ReceiveDataCallback mDataCallback = new ReceiveDataCallback() {

        @Override
        public void onReceivePedometerMeasureData(Object data,
                                                  PacketProfile packetType, String mac) {
            // show pedometer data

            DeviceDataUtils.getDevicePowerPercent(data, packetType);

            // Most device types are only logged through showDeviceMeasuringData; only
            // onReceiveWeightData_A3 forwards data to getDataCallback.
            showDeviceMeasuringData(data);

            LsBleManager.getInstance().saveDebugMessage("object data >> " + data.toString());
        }

        @Override
        public void onReceivePedometerData(PedometerData data) {
            // pedometer data
            data.getBatteryPercent();
            showDeviceMeasuringData(data);
        }

        @Override
        public void onReceiveWeightData_A3(WeightData_A3 data) {
            // 秤重数据回调
            // show weight data
            try {
                LogX.e("乐心数据", data.toString());
                // Records are handled only after connectDeviceAndRead has set the callback, which
                // also guarantees that offlineDataBean and list exist.
                if (getDataCallback != null) {
                    // Example: with a cutoff of 1000, a record stamped 990 joins the history list,
                    // while one stamped 1005 is delivered as live body data.
                    if (data.getUtc() <= currentUtc) {
                        // This mac is the outer field, the MAC passed to startSearch, because this
                        // callback has no mac parameter.
                        offlineDataBean.setMcId(mac);
                        OfflineDataBean.DataListBean dataListBean = new OfflineDataBean.DataListBean();
                        dataListBean.setWeight(data.getWeight() + "");
                        dataListBean.setImpedance(data.getImpedance() + "");
                        dataListBean.setWeighTime(DeviceDataUtils.utcToDate(data.getUtc() + ""));
                        list.add(dataListBean);
                    } else if (data.getUtc() > currentUtc) {
                        BodyFatBean fatBean = new BodyFatBean();
                        fatBean.setWeight(data.getWeight() + "");
                        fatBean.setImpedance(data.getImpedance() + "");
                        fatBean.setUtc(DeviceDataUtils.utcToDate(data.getUtc() + ""));
                        //返回身材数据
                        if (getDataCallback != null && mHandler != null)
                            mHandler.post(new Runnable() {

                                public void run() {

                                    getDataCallback.onGetStableData(fatBean);
                                }
                            });
                        //有历史数据就上报历史数据
                        if (null != list && list.size() > 0) {
                            //上报历史数据
                            offlineDataBean.setDataList(list);
                            // The listener only reacts to a successful result, by logging it and
                            // showing a short toast; failures are ignored.
                            SnSmarthomeBleSDK.getSingleton().uploadOfflineData(offlineDataBean, new SuningNetTask.OnResultListener() {
                                @Override
                                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                                    if (result != null && result.isSuccess()) {
                                        LogX.longE("上报历史数据成功", result.getData().toString());
                                        ToastUtil.showToast(context, "上报历史数据成功", Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                            // After the upload is started, the batch is reset and the cutoff drops
                            // to 0, so every record from then on is treated as live.
                            list.clear();
                            offlineDataBean = new OfflineDataBean();
                            currentUtc = 0;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceiveWeightDta_A2(WeightData_A2 data) {
            // 秤重数据回调
            // show weight data
            showDeviceMeasuringData(data);
        }

        @Override
        public void onDeviceConnectStateChange(DeviceConnectState deviceConnectState,
                                               String arg1) {
        }

        // 血糖仪回调血糖数据
        @Override
        public void onReceiveBloodGlucoseData(BloodGlucoseData data) {
            if (context == null)
                return;

            showDeviceMeasuringData(data);

        }

        @Override
        public void onReceiveKitchenScaleData(KitchenScaleData data) {
            // 厨房称数据回调
            showDeviceMeasuringData(data);
        }

        @Override
        public void onPedometerSportsModeNotify(String mac, SportNotify data) {
            showDeviceMeasuringData(data);
        }

        @Override
        public void onReceiveUserInfo(WeightUserInfo data) {
            showDeviceMeasuringData(data);
        }

        // 血压计回调血压数据
        @Override
        public void onReceiveBloodPressureData(BloodPressureData data) {
            showDeviceMeasuringData(data);
        }

        // 读取设备版本信息
        @Override
        public void onReceiveDeviceInfo(LsDeviceInfo deviceInfo) {
            // Version fields are copied onto the paired device only when both objects exist. The
            // device is then stored through AsyncTaskRunner and a summary is logged.
            if (null != deviceInfo && currentPairingDevice != null) {
                currentPairingDevice.setFirmwareVersion(deviceInfo.getFirmwareVersion());
                currentPairingDevice.setHardwareVersion(deviceInfo.getHardwareVersion());
                currentPairingDevice.setModelNumber(deviceInfo.getModelNumber());
                if (context != null) {
                    // Store the version information to a database
                    new AsyncTaskRunner(context, currentPairingDevice).execute();
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("Device Versionf Information....,");
                    stringBuffer.append("ModelNumber:"
                            + currentPairingDevice.getModelNumber() + ",");
                    stringBuffer.append("firmwareVersion:"
                            + currentPairingDevice.getFirmwareVersion() + ",");
                    stringBuffer.append("hardwareVersion:"
                            + currentPairingDevice.getHardwareVersion() + ",");
                    showDeviceMeasuringData(stringBuffer);
                }
            }
        }

    };

    // 显示设备的测量数据
    private void showDeviceMeasuringData(final Object mDeviceMeasureData) {

        // Only logs the data's toString; it returns early when the data is null or init has not
        // supplied a context.
        if (mDeviceMeasureData == null)
            return;
        if (context == null) {
            return;
        }

        LogX.i("MeasuringData", mDeviceMeasureData.toString());
    }

    public void connectDeviceAndRead(GetDataCallback returnDataCallback) {

        // The history state and cutoff are reset before the checks below, so they are reset even
        // when the method returns early. Example: 1000500 ms gives a cutoff of 1000 s.
        offlineDataBean = new OfflineDataBean();
        list = new ArrayList<>();
        currentUtc = Calendar.getInstance().getTimeInMillis() / 1000;
        this.getDataCallback = returnDataCallback;
        if (!LsBleManager.getInstance().isSupportLowEnergy()) {
            LogX.e("Prompt", "Unsupport Bluetooth Low Energy");
            return;
        }
        if (!LsBleManager.getInstance().isOpenBluetooth()) {
            LogX.e("Prompt", "Please turn on Bluetooth");
            return;
        }
        // A device must already have been matched by a search; otherwise nothing is started.
        if (currentPairingDevice == null
        ) {
            LogX.e("Prompt", "No Devices!");
            return;
        }
        // Stopping the service and clearing the measure devices first leaves currentPairingDevice
        // as the only device being measured.
        LsBleManager.getInstance().stopDataReceiveService();
        LsBleManager.getInstance().setMeasureDevice(null);

        LsBleManager.getInstance().addMeasureDevice(currentPairingDevice);  // 此处换成你要连接的设备

        ///注册相应的数据监听回调
        if (mHandler != null)
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    LsBleManager.getInstance().startDataReceiveService(mDataCallback);  // 数据测量回调监听

                }
            }, 1000);
    }

    /**
     * Same teardown as stop, but it neither notifies the callback nor clears the handlers, so a
     * pending timeout or delayed task still runs.
     */
    public void disconnect() {
        try {
            ManagerStatus managerStatus = LsBleManager.getInstance().getLsBleManagerStatus();
            appendLogMessage("send disconnect request !!!" + managerStatus);
            // pairing device
            if (managerStatus == ManagerStatus.DEVICE_PAIR) {
                LsBleManager.getInstance().cancelDevicePairing(currentPairingDevice);
            }
            LsBleManager.getInstance().stopDataReceiveService();
            mDevices.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置秤的用户信息，非配对写入时直接发送到当前设备
    public void setUserInfo(String height , String age, String sex, String weight, final boolean isPairWrite) {
        try {
            // The flag is stored before parsing, so it takes effect even if a number fails to
            // parse.
            this.isPairWrite = isPairWrite;
            weightUserInfo = new WeightUserInfo();
            // User number 1 matches the user number sent in the pairing confirmation.
            int device_userNumber = 1;  // 设备侧设置的用户编号
            weightUserInfo.setProductUserNumber(device_userNumber);  // 设置用户编号
            // Only the two listed sex strings map to MALE or FEMALE; any other value leaves the
            // sex unset.
            switch (sex) {
                case "男":
                    weightUserInfo.setSex(SexType.MALE);     // 设置性别
                    break;
                case "女":
                    weightUserInfo.setSex(SexType.FEMALE);   // 设置性别
                    break;
            }

            // A bad age, height or weight throws NumberFormatException, which is caught, leaving a
            // partly filled profile and no push.
            weightUserInfo.setAge(Integer.parseInt(age));                 // 设置年龄
            weightUserInfo.setHeight(Float.parseFloat(height));     // 设置身高
            weightUserInfo.setAthlete(false);           // 设置运动员
            weightUserInfo.setAthleteActivityLevel(0); // 运动员级别
            weightUserInfo.setWeight(Float.parseFloat(weight));      // 设置体重
            // Without pair-write, the profile is pushed as A6 scale user info straight to the
            // paired device's MAC; the listener only logs each outcome.
            if(!isPairWrite){
                LogX.e("读取数据设置用户信息",weightUserInfo.toString());
               LsBleManager.getInstance().pushDeviceMessage(currentPairingDevice.getMacAddress(),
                DeviceConfigInfoType.A6_WEIGHT_SCALE_USER_INFO,
                weightUserInfo, new OnSettingListener() {
                    @Override
                    public void onSuccess(String arg0) {
                        LogX.e("读取数据设置用户信息","成功: "+arg0);
                        super.onSuccess(arg0);
                    }

                    @Override
                    public void onFailure(int arg0) {
                        LogX.e("读取数据设置用户信息","失败: "+arg0);
                        super.onFailure(arg0);
                    }

                    @Override
                    public void onConfigInfo(Object arg0) {
                        LogX.e("读取数据设置用户信息","Object: "+arg0.toString());
                        super.onConfigInfo(arg0);
                    }
                });
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }


}
