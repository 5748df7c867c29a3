/*
 * Drives a Bluetooth LE exchange that hands Wi-Fi credentials to a device and collects the device
 * identity it reports back. startBleWifiConfig checks BLE support and location access, connects if
 * needed and subscribes to the notify characteristic. Once subscribed, a pool-thread task runs the
 * steps in a fixed order: version query, SSID and password, connection status, then device info.
 * Incoming notification chunks are pushed into a shared blocking queue and reassembled by
 * readMessage, while writes are posted with a delay to a main-thread Handler. State, success and
 * failure callbacks are posted to that Handler, while onReceiveMessage is called on the worker
 * thread; onFailure drops the Handler, so later posts in the session do nothing until a new start
 * creates one.
 */
package com.mivaro.smarthome.bleconfig.manager;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.mivaro.smarthome.bleconfig.bean.DeviceInfo;
import com.mivaro.smarthome.bleconfig.constants.SuningBleConfigState;
import com.mivaro.smarthome.bleconfig.constants.SuningBleLinkError;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleFinishConfigListener;
import com.mivaro.smarthome.bleconfig.listener.ISuningBleWifiConfigListener;
import com.mivaro.smarthome.bleconfig.util.BleLinkMsg;
import com.mivaro.smarthome.bleconfig.util.BleMessageUtil;
import com.mivaro.smarthome.bleconfig.util.HexStringConverter;
import com.mivaro.smarthome.bleconfig.util.PermissionUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.shlinepush.utils.ThreadPoolProxyFactory;
import com.mivaro.snblemodule.SnBleManager;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.callback.BleGattCallback;
import com.mivaro.snblemodule.callback.BleNotifyCallback;
import com.mivaro.snblemodule.callback.BleWriteCallback;
import com.mivaro.snblemodule.exception.BleException;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.json.JSONObject;

public class SuningBleWifiConfigManager {

    private static final String TAG = "WifiConfigManager";
    private Context mContext;
    private ISuningBleWifiConfigListener mListener;
    private BleDevice mBleDevice;
    /**
     * Main-looper Handler created by startBleWifiConfig; writes, notify retries and listener
     * callbacks go through it, and while it is null (after onFailure or stopBleWifiConfig) those
     * posts are skipped.
     */
    private Handler mHandler;
    /**
     * Credentials kept for the second protocol step, which handleVersionMessage sends.
     */
    private String mSSID;
    private String mPassword;

    /**
     * Polling step in milliseconds for takeMessage while the queue is empty.
     */
    private static final int THREAD_SLEEP_TIME_INTERVAL = 100;

    private static final String MESSAGE_END_CHAR = "0D0A"; // 消息解析结束标志 "\r\n"

    /**
     * Upper bound in bytes on one reassembled message; readMessage returns null rather than exceed
     * it.
     */
    private static final int READ_LENGHT = 1024;

    /**
     * Wait limit for one queued chunk in takeMessage, 60000 ms by default; being static, a
     * positive timeout passed to the second constructor changes it for every instance.
     */
    private static int SEND_TAKE_MESSAGE_TIME_OUT = 60 * 1000;

    /**
     * Delay in milliseconds before each posted write.
     */
    private static final int TIME_INTERVAL_MS = 500;

    private static final int MAX_RETRY_CONNECT_COUNT = 3;
    /**
     * registerMessageNotify is retried up to this many times, giving four subscription attempts in
     * all before failing.
     */
    private static final int MAX_RETRY_NOTIFY_COUNT = 3;
    private int retryNotifyCount = 0;

    private static final String SERVICE_UUID = "00005300-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTIC_NOTIFY_UUID = "00005301-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTIC_WRITE_UUID = "00005302-0000-1000-8000-00805f9b34fb";

    /**
     * Holds raw notification chunks from the BLE callback until the worker thread takes them; with
     * capacity 10, put waits when ten chunks are unread.
     */
    private BlockingQueue<byte[]> mBlockingQueue;

    /**
     * Task that runs the whole exchange on the pool thread; kept so stopNotify can remove it from
     * the pool.
     */
    private Runnable mWifiConfigRunnable;
    /**
     * Listener for the finish reply, fired from the write callback or directly by
     * notifyFinishConfig.
     */
    private ISuningBleFinishConfigListener mFinishConfigListener;

    public SuningBleWifiConfigManager(Context context) {
        mContext = context;
        initData();
    }

    /**
     * Same as the single-argument constructor, but a positive timeout replaces the shared chunk
     * wait; zero or a negative value keeps the current one.
     */
    public SuningBleWifiConfigManager(Context context, int timeout) {
        mContext = context;
        if (timeout > 0) {
            SEND_TAKE_MESSAGE_TIME_OUT = timeout;
        }
        initData();
    }

    /**
     * Before API level 23 it always reports true; from 23 on it needs the network or the GPS
     * location provider enabled, and a missing LocationManager counts as both disabled.
     */
    private boolean checkLocationEnable() {
        boolean isLocationEnable = true;
        if (Build.VERSION.SDK_INT >= 23) {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            boolean networkEnable = false;
            boolean gpsEnable = false;
            if (locationManager != null) {
                networkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            if (!networkEnable && !gpsEnable) {
                isLocationEnable = false;
            }
        }
        return isLocationEnable;
    }

    /**
     * When coarse location is not granted, it starts the system permission request with request
     * code 0 and reports false, so the current attempt fails and must be started again after
     * granting; the context must be an Activity for this cast.
     */
    private boolean checkLocationPermission() {
        boolean isLocationPermission = PermissionUtil.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!isLocationPermission) {
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            return false;
        }
        return true;
    }

    /**
     * Checks BLE support, then location permission, then location services, and reports the first
     * problem through onFailure, which also stops notifications.
     */
    private boolean checkPermissions() {
        if (!SnBleManager.getInstance().isSupportBle()) {
            onFailure(SuningBleLinkError.BLE_NOT_SUPPORTED);
            return false;
        }
        if (!checkLocationPermission()) {
            onFailure(SuningBleLinkError.LOCATION_NOT_PERMISSION);
            return false;
        }
        if (!checkLocationEnable()) {
            onFailure(SuningBleLinkError.LOCATION_NOT_ENABLED);
            return false;
        }
        return true;
    }

    /**
     * Third step: interprets the connection status the device sends after trying the credentials.
     * The raw text goes to the listener, is decrypted, and its "S" value chooses the path: empty
     * means this message already holds the device info, "1" means a further message with the info
     * must be read, and any other value maps to a failure; for example {"S":"202"} ends with
     * LAN_TARGET_SSID_PASSWORD_ERROR.
     */
    private void handleConnectStatusMessage(byte[] stateReceiveMsg) {
        if (stateReceiveMsg != null) {
            String state = new String(stateReceiveMsg);
            LogX.d(TAG, "stateReceiveMsg:" + state);

            if (mListener != null) {
                mListener.onReceiveMessage(state);
            }

            // 解密模块返回的信息
            String decryptStr = BleMessageUtil.decryptData(state);
            LogX.d(TAG, "decrypt stateReceiveMsg:" + decryptStr);

            // 获取当前状态码
            String stateCode = BleMessageUtil.parseJsonByKey(decryptStr, "S");
            if (TextUtils.isEmpty(stateCode)) {
                // 回包信息为最后一步设备信息,直接解析mac后绑定
                LogX.d(TAG, "stateCode is null :" +
                        "回包信息为最后一步设备信息,直接解析mac后绑定");
                onStateChanged(SuningBleConfigState.FINDING_TARGET_DEVICE);
                LogX.d(TAG, "deviceInfoReceiveMsg:" + decryptStr);
                handleDeviceIdMessage(decryptStr);
            } else {
                if (TextUtils.equals(stateCode, "1")) {
                    // 回包信息为第二步wifi连接成功
                    // {"S":"1"}
                    LogX.d(TAG, "stateCode is 1 :" +
                            "回包信息为第二步wifi连接成功,开始等待接收第三步设备状态返回");
                    onStateChanged(SuningBleConfigState.FINDING_TARGET_DEVICE);

                    // 读取当前设备握手成功之后返回的设备信息,包括设备mac和deviceid
                    byte[] deviceInfoReceiveMsg = readMessage();
                    if (deviceInfoReceiveMsg == null) {
                        onFailure(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                        return;
                    }
                    String deviceInfoMsg = new String(deviceInfoReceiveMsg);
                    LogX.d(TAG, "deviceInfoReceiveMsg:" + deviceInfoMsg);

                    // 解析deviceid
                    handleDeviceIdMessage(BleMessageUtil.decryptData(deviceInfoMsg));
                } else {
                    // 回包信息为第二步wifi连接失败
                    // {"reason":"500","S":"0"}
                    LogX.d(TAG, "stateCode is " + stateCode + " :" +
                            "回包信息为第二步wifi连接失败,reason:" + BleMessageUtil.parseJsonByKey(decryptStr, "reason"));
                    // Any code not listed here falls to the default and is reported as an
                    // unexpected response.
                    switch (stateCode) {
                        case "0":
                            onFailure(SuningBleLinkError.NETWORK_NOT_AVAILABLE);
                            break;
                        case "201":
                            onFailure(SuningBleLinkError.LAN_TARGET_SSID_NOT_FOUND);
                            break;
                        case "202":
                            onFailure(SuningBleLinkError.LAN_TARGET_SSID_PASSWORD_ERROR);
                            break;
                        case "203":
                            onFailure(SuningBleLinkError.LAN_TARGET_OTHER_ERROR);
                            break;
                        default:
                            onFailure(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                            break;
                    }
                }
            }
        } else {
            onFailure(SuningBleLinkError.WIFI_CONFIG_READ_MESSAGE_FAIL);
        }
    }

    /**
     * Final step: expects decrypted JSON and copies its mac, uuid and model keys into a
     * DeviceInfo; optString gives an empty string for an absent key, so only text that does not
     * parse as a JSON object fails, and success stops notifications after posting the result.
     */
    private void handleDeviceIdMessage(String deviceInfoMsg) {
        if (deviceInfoMsg != null) {
            LogX.d(TAG, "decrypt deviceInfoReceiveMsg:" + deviceInfoMsg);

            if (mListener != null) {
                mListener.onReceiveMessage(deviceInfoMsg);
            }

            try {
                DeviceInfo deviceInfo = new DeviceInfo();
                JSONObject json = new JSONObject(deviceInfoMsg);
                deviceInfo.setMac(json.optString("mac"));
                deviceInfo.setDeviceId(json.optString("uuid"));
                deviceInfo.setModelId(json.optString("model"));

                // The result is posted before notifications are stopped; the listener call itself
                // runs later on the main thread.
                onSuccess(deviceInfo);
                LogX.d(TAG, "onSuccess stopNotify");
                stopNotify();
            } catch (Exception e) {
                e.printStackTrace();
                // 消息解析异常
                onFailure(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
            }

        } else {
            onFailure(SuningBleLinkError.WIFI_CONFIG_READ_MESSAGE_FAIL);
        }
    }

    /**
     * Second step reply: a response code of "0" moves on to reading the connection status in the
     * same thread; any other value is an unexpected response.
     */
    private void handleSsidPwdMessage(byte[] ssidPwdReceiveMsg) {
        if (ssidPwdReceiveMsg != null) {
            String ssidPwdMsg = new String(ssidPwdReceiveMsg);
            LogX.d(TAG, "ssidPwdReceiveMsg:" + ssidPwdMsg);
            if (mListener != null) {
                mListener.onReceiveMessage(ssidPwdMsg);
            }

            String respCode = BleMessageUtil.parseJsonRespCode(ssidPwdMsg);
            if (TextUtils.equals("0", respCode)) {

                onStateChanged(SuningBleConfigState.DEVICE_CONNECTING_TO_TARGET_WIFI);
                LogX.d(TAG, "handleConnectStatusMessage start read message");
                byte[] stateReceiveMsg = readMessage();
                handleConnectStatusMessage(stateReceiveMsg);
            } else {
                onFailure(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
            }
        } else {
            onFailure(SuningBleLinkError.WIFI_CONFIG_READ_MESSAGE_FAIL);
        }
    }

    /**
     * First step reply: on response code "0" it builds the SSID and password request from the
     * stored credentials, queues the write and then blocks in readMessage for the answer, so each
     * step nests inside the previous one on the worker thread.
     */
    private void handleVersionMessage(byte[] versionReceiveMsg) {
        if (versionReceiveMsg != null) {
            String versionMsg = new String(versionReceiveMsg);
            LogX.d(TAG, "versionReceiveMsg:" + versionMsg);
            if (mListener != null) {
                mListener.onReceiveMessage(versionMsg);
            }

            String respCode = BleMessageUtil.parseJsonRespCode(versionMsg);
            if (TextUtils.equals("0", respCode)) {
                onStateChanged(SuningBleConfigState.WIFI_SSID_PWD_CONFIGURING);

                byte[] ssidPwdReqMsg = BleLinkMsg.getSsidPwdReqMsg(mSSID, mPassword);

                // The write is only posted with a delay, so the read below starts waiting before
                // the request leaves; the chunk wait (60 s by default) covers that delay.
                sendMessage(ssidPwdReqMsg);
                LogX.d(TAG, "ssidPwdReceiveMsg start read message");
                byte[] ssidPwdReceiveMsg = readMessage();
                handleSsidPwdMessage(ssidPwdReceiveMsg);
            } else {
                onFailure(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
            }
        } else {
            onFailure(SuningBleLinkError.WIFI_CONFIG_READ_MESSAGE_FAIL);
        }
    }

    /**
     * The queue is created once per instance and reused; startBleWifiConfig clears it before each
     * session.
     */
    private void initData() {
        mBlockingQueue = new ArrayBlockingQueue<>(10);
    }

    /**
     * Ends the session: stops notifications at once, then on the main thread reports the error,
     * discards every pending post such as delayed writes or retries, and drops mHandler, so later
     * onStateChanged, onSuccess and sendMessage calls are ignored.
     */
    private void onFailure(final SuningBleLinkError error) {
        LogX.d(TAG, "onFailure stopNotify");
        stopNotify();

        final Handler handler = mHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onFail(error);
                    }
                    handler.removeCallbacksAndMessages(null);
                    // Compares against the captured Handler so one created by a newer
                    // startBleWifiConfig is not cleared.
                    if (mHandler == handler) {
                        mHandler = null;
                    }
                }
            });
        }
    }

    /**
     * Posts the state to the listener on the main thread; it is dropped silently if no Handler
     * exists.
     */
    private void onStateChanged(final SuningBleConfigState state) {
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onStateChanged(state);
                    }
                }
            });
        }
    }

    private void onSuccess(final DeviceInfo deviceInfo) {
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onSuccess(mBleDevice, deviceInfo);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds one framed message from notification chunks. It takes the first chunk, then keeps
     * taking while each chunk is as long as the first and the end check on the latest chunk does
     * not find the marker; a shorter chunk, a missing chunk or the marker ends it. The first four
     * and last two bytes are dropped. Example: chunks of 20, 20 and 8 bytes fill 48 bytes, the
     * index becomes 46, and bytes 4 to 45 (42 bytes) are returned.
     */
    private synchronized byte[] readMessage() {
        byte[] readBytes = new byte[READ_LENGHT];
        byte[] result = takeMessage();

        if (result == null) {
            LogX.d(TAG, "Read data timeout");
            return null;
        }

        // A first chunk larger than 1024 bytes returns null instead of overrunning the buffer in
        // arraycopy.
        if (result.length > READ_LENGHT) {
            LogX.d(TAG, "Read data exceeds buffer length");
            return null;
        }

        int lastReadLength = result.length;
        int firstReadLength = result.length;
        System.arraycopy(result, 0, readBytes, 0, result.length);
        int readBytesIndex = result.length;
        LogX.d(TAG, "BLE receive message1: " + HexStringConverter.convertToHexString(result));
        // keep reading while the chunks are as long as the first one and no end marker has arrived
        while (lastReadLength == firstReadLength && !MESSAGE_END_CHAR.equals(BleMessageUtil.parseEndChar(result))) {
            result = takeMessage();
            if (result != null) {
                LogX.d(TAG, "BLE receive message2: " + HexStringConverter.convertToHexString(result));
                if (result.length > READ_LENGHT - readBytesIndex) {
                    LogX.d(TAG, "Read data exceeds buffer length");
                    return null;
                }
                System.arraycopy(result, 0, readBytes, readBytesIndex, result.length);
                readBytesIndex += result.length;
                lastReadLength = result.length;
            } else {
                LogX.d(TAG, "Not read more data");
                // Zero differs from any non-empty first length, so a timeout or disconnect ends
                // the loop and whatever was gathered is still used.
                lastReadLength = 0;
            }
        }

        // Excludes the two trailing bytes from the result.
        readBytesIndex = readBytesIndex - 2;

        // Fewer than four bytes left means nothing after the four leading bytes, so the read
        // fails; exactly four yields an empty array.
        if (readBytesIndex < 4) {
            LogX.d(TAG, "Read data too short");
            return null;
        }

        byte[] message = Arrays.copyOfRange(readBytes, 4, readBytesIndex);
        LogX.d(TAG, "BLE receive: " + HexStringConverter.convertToHexString(message));

        return message;
    }

    /**
     * Subscribes to the notify characteristic; every chunk goes to the queue, and a successful
     * subscription starts the exchange on the pool. Failures retry through the Handler until
     * MAX_RETRY_NOTIFY_COUNT retries have been made.
     */
    private void registerMessageNotify() {
        SnBleManager.getInstance().notify(mBleDevice,
                SERVICE_UUID,
                CHARACTERISTIC_NOTIFY_UUID,
                new BleNotifyCallback() {
                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        try {
                            // Exceptions from put, such as an interrupt, are only printed and that
                            // chunk is lost.
                            mBlockingQueue.put(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        LogX.d(TAG, "BLE notify failure");
                        // Example: with retryNotifyCount at 3 after three delayed retries, the
                        // fourth failure reports WIFI_CONFIG_UNEXPECTED_RESPONSE.
                        if (retryNotifyCount < MAX_RETRY_NOTIFY_COUNT) {
                            retryRegisterMessageNotify();
                        } else {
                            onFailure(SuningBleLinkError.WIFI_CONFIG_UNEXPECTED_RESPONSE);
                        }
                    }

                    @Override
                    public void onNotifySuccess() {
                        LogX.d(TAG, "BLE notify success");
                        // 获取版本号
                        startSendMessage();
                    }
                });
    }

    /**
     * The count is raised inside the delayed task, so it only grows for retries that actually run;
     * with no Handler, no retry is scheduled and no failure is reported.
     */
    private void retryRegisterMessageNotify() {
        Handler handler = mHandler;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryNotifyCount++;
                    registerMessageNotify();
                }
            }, 1000);
        }
    }

    /**
     * Writes run on the main thread after TIME_INTERVAL_MS, so the caller returns at once; a write
     * failure is only logged, leaving the reader to time out. Nothing is sent while mHandler is
     * null.
     */
    private void sendMessage(final byte[] msg) {
        Handler handler = mHandler;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SnBleManager.getInstance().write(mBleDevice,
                            SERVICE_UUID,
                            CHARACTERISTIC_WRITE_UUID,
                            msg,
                            new BleWriteCallback() {
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    LogX.d(TAG, "BLE write failure");
                                }

                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite, String hexStr) {
                                    LogX.d(TAG, "current:" + current + ",total:" + total + ",BLE write success:" + Arrays.toString(justWrite));
                                    // The finish listener fires only when the first packet of a
                                    // write has "03" in its fourth byte; other writes leave it
                                    // untouched.
                                    if (current == 1 && justWrite.length >= 4) {
                                        String dim = String.format("%02x", justWrite[3]);
                                        if (dim.equals("03")) {
                                            if (mFinishConfigListener != null) {
                                                mFinishConfigListener.onFinishConfig();
                                            }
                                        }
                                    }
                                }
                            });
                }
            }, TIME_INTERVAL_MS);
        }
    }

    /**
     * Reuses one Runnable per session so stopNotify can remove it; the Runnable sends the version
     * query and runs the remaining steps through the handle methods on a pool thread, which keeps
     * the blocking reads off the main thread where the writes are posted.
     */
    private void startSendMessage() {
        if (mWifiConfigRunnable == null) {
            mWifiConfigRunnable = new Runnable() {
                @Override
                public void run() {
                    // 发送查询版本消息
                    onStateChanged(SuningBleConfigState.QUERYING_WIFI_CONFIG_PROTOCOL_VERSION);
                    byte[] versionReqMsg = BleLinkMsg.getVersionReqMsg();
                    sendMessage(versionReqMsg);
                    LogX.d(TAG, "versionReceiveMsg start read message");
                    byte[] versionReceiveMsg = readMessage();
                    handleVersionMessage(versionReceiveMsg);
                }
            };
        }

        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(mWifiConfigRunnable);
    }

    /**
     * Unsubscribes and removes the exchange task from the pool; clearing the field makes the next
     * start build a fresh task.
     */
    private void stopNotify() {
        LogX.d(TAG, "stopNotify");
        SnBleManager.getInstance().stopNotify(mBleDevice,
                SERVICE_UUID,
                CHARACTERISTIC_NOTIFY_UUID);
        if (mWifiConfigRunnable != null) {
            LogX.d(TAG, "remove mWifiConfigRunnable");
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(mWifiConfigRunnable);
            mWifiConfigRunnable = null;
        }
    }

    /**
     * Polls the queue every THREAD_SLEEP_TIME_INTERVAL ms and returns the first chunk; it gives
     * null once SEND_TAKE_MESSAGE_TIME_OUT has passed or the device is no longer connected, for
     * example after stopBleWifiConfig disconnects it.
     */
    private synchronized byte[] takeMessage() {
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < SEND_TAKE_MESSAGE_TIME_OUT &&
                SnBleManager.getInstance().isConnected(mBleDevice)) {
            if (!mBlockingQueue.isEmpty()) {
                byte[] message = null;
                try {
                    // The queue was just seen non-empty, so take normally returns at once.
                    message = mBlockingQueue.take();
                } catch (Exception e) {
                    LogX.d(TAG, "takeMessage Exception" + e);
                    e.printStackTrace();
                }
                return message;
            }

            try {
                Thread.sleep(THREAD_SLEEP_TIME_INTERVAL);
            } catch (Exception e) {
                LogX.d(TAG, "takeMessage Exception 2" + e);
                e.printStackTrace();
            }
        }
        LogX.d(TAG, "takeMessage  null");
        return null;
    }

    /**
     * Sends the finish reply for deviceId while the link is still up and lets the write callback
     * fire the listener; with the link gone, the listener is called at once on the calling thread.
     */
    public void notifyFinishConfig(String deviceId, ISuningBleFinishConfigListener listener) {
        mFinishConfigListener = listener;
        if (SnBleManager.getInstance().isConnected(mBleDevice)) {
            sendMessage(BleLinkMsg.getReplyFinishReqMsg(deviceId));
        } else {
            if (listener != null) {
                listener.onFinishConfig();
            }
        }
    }

    /**
     * Starts a session. The queue is cleared and a main-thread Handler made before anything else,
     * so stale chunks from an earlier session are not read; a null device returns without any
     * callback, and failed checks report through onFailure. If the device is already connected, it
     * goes straight to subscribing.
     */
    public void startBleWifiConfig(final BleDevice bleDevice, String ssid, String pwd, ISuningBleWifiConfigListener listener) {

        if (mBlockingQueue != null) {
            mBlockingQueue.clear();
        }

        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        if (bleDevice == null) {
            return;
        }

        mListener = listener;

        // check permissions
        if (!checkPermissions()) {
            return;
        }

        mBleDevice = bleDevice;
        mSSID = ssid;
        mPassword = pwd;

        if (SnBleManager.getInstance().isConnected(mBleDevice)) {
            LogX.d(TAG, "BLE connect success");
            retryNotifyCount = 0;
            registerMessageNotify();
            return;
        }

        // A connection failure is reported through onFailure; a later disconnect is only logged,
        // and the worker notices it when takeMessage returns null.
        SnBleManager.getInstance().connect(mBleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                LogX.d(TAG, "BLE start connneting");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                LogX.d(TAG, "BLE connect fail");
                onFailure(SuningBleLinkError.WIFI_CONFIG_BLE_CONNECT_GATT_FAIL);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogX.d(TAG, "BLE connect success");

                retryNotifyCount = 0;
                registerMessageNotify();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                LogX.d(TAG, "BLE disconnected");
            }
        });
    }

    /**
     * Stops notifications, discards all pending posts including delayed writes and callbacks, then
     * disconnects; a worker still reading sees the disconnect and ends with null reads, but its
     * callbacks are dropped since mHandler is null.
     */
    public void stopBleWifiConfig() {
        LogX.d(TAG, "stopBleWifiConfig stopNotify");
        stopNotify();

        Handler handler = mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        SnBleManager.getInstance().disconnect(mBleDevice);
    }
}
