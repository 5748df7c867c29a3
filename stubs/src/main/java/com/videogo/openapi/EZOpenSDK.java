// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
// The EZVIZ cloud and cameras are not on this machine: every call that needs them fails with the SDK's
// network error, as the real SDK does offline; Wi-Fi set-up sends nothing and reports nothing until stopped.
package com.videogo.openapi;

import android.content.Context;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.openapi.bean.EZStorageStatus;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class EZOpenSDK {
    /** The SDK's code for "network error". */
    public static final int ERROR_NETWORK = 99991;
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private static final byte[] ENCRYPTED_MARK = "hikencodepicture".getBytes(StandardCharsets.US_ASCII);
    private EZOpenSDKListener.EZStartConfigWifiCallback wifiCallback;

    public static EZOpenSDK getInstance() { return INSTANCE; }

    private static BaseException offline() { return new BaseException("network error: EZVIZ cloud not reachable", ERROR_NETWORK); }

    public EZDeviceInfo getDeviceInfo(String serial) throws BaseException { throw offline(); }

    public EZProbeDeviceInfoResult probeDeviceInfo(String serial, String deviceType) {
        return new EZProbeDeviceInfoResult(offline());
    }

    public List<EZStorageStatus> getStorageStatus(String serial) throws BaseException { throw offline(); }

    public boolean formatStorage(String serial, int index) throws BaseException { throw offline(); }

    public List<EZAlarmInfo> getAlarmList(String serial, int page, int pageSize, Calendar start, Calendar end) throws BaseException {
        throw offline();
    }

    public boolean deleteAlarm(List<String> alarmIds) throws BaseException { throw offline(); }

    public boolean setAlarmStatus(List<String> alarmIds, EZConstants.EZAlarmStatus status) throws BaseException { throw offline(); }

    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String serial, int channel, Calendar start, Calendar end)
            throws BaseException {
        throw offline();
    }

    /** Plain data comes back as it is; data the camera encrypted cannot be read here, so null. */
    public byte[] decryptData(byte[] data, String verifyCode) {
        if (data == null) return null;
        if (data.length >= ENCRYPTED_MARK.length && Arrays.equals(Arrays.copyOf(data, ENCRYPTED_MARK.length), ENCRYPTED_MARK)) return null;
        return data;
    }

    public void startConfigWifi(Context context, String serial, String ssid, String password, EZConstants.EZWiFiConfigMode mode,
                                EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        wifiCallback = callback;
    }

    public void stopConfigWiFi() { wifiCallback = null; }
}
