// Stand-in for the vendor's device-bind SDK (com.branoro.ai.binddevice.sdk, in no registry). It does
// the phone's part for real: the Wi-Fi scan for the routers and for the device's own hotspot (the SSID
// its QR code names), with the answers on the main thread. Handing the router to the air conditioner
// needs the device itself, which is not here: that step reports that the device's hotspot could not be
// joined.
package com.branoro.ai.binddevice.sdk.managers;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.branoro.ai.binddevice.sdk.datas.Device;
import com.branoro.ai.binddevice.sdk.datas.ThirdOpenBindInfo;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceManager {
    /** The QR code names no device hotspot. */
    public static final int QRCODE_INVALID = 4001;
    /** No scan result carries the device's hotspot. */
    public static final int FIND_AP_FAILED = 4010;
    /** The device's hotspot could not be joined. */
    public static final int CONNECT_AP_FAILED = 4021;

    private static BindDeviceManager sInstance;
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mDeviceSSID;

    private BindDeviceManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized void create(Context context) {
        if (sInstance == null) {
            sInstance = new BindDeviceManager(context);
        }
    }

    public static BindDeviceManager getInstance() {
        return sInstance;
    }

    /** Finds the hotspot the QR code names (the last 4 characters after "midea_ac_", or the last 13) and answers its SSID. */
    public void checkDevice(String qrCode, final BindCallBack<String> callBack) {
        String ssid = null;
        if (qrCode != null && (qrCode.length() == 22 || qrCode.length() == 64 || qrCode.length() == 69 || qrCode.length() == 70)) {
            ssid = "midea_ac_" + qrCode.substring(qrCode.length() - 4);
        } else if (qrCode != null && (qrCode.length() == 106 || qrCode.length() == 109)) {
            ssid = qrCode.substring(qrCode.length() - 13);
        }
        if (ssid == null) {
            fail(callBack, QRCODE_INVALID, "invalid qrcode");
            return;
        }
        for (ScanResult result : scan()) {
            if (ssid.equals(result.SSID)) {
                mDeviceSSID = ssid;
                final String found = ssid;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(found);
                    }
                });
                return;
            }
        }
        fail(callBack, FIND_AP_FAILED, "find ap failed");
    }

    /** The routers in reach, the device's own hotspot left out. */
    public void scanRouterAP(final BindCallBack<List<ScanResult>> callBack) {
        final List<ScanResult> routers = new ArrayList<ScanResult>();
        for (ScanResult result : scan()) {
            if (result.SSID != null && !result.SSID.startsWith("midea_")) {
                routers.add(result);
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(routers);
            }
        });
    }

    public void bindDevice(String routerPassword, ThirdOpenBindInfo info, BindCallBack<Device> callBack) {
        fail(callBack, CONNECT_AP_FAILED, "connect to " + (mDeviceSSID == null ? "the device" : mDeviceSSID) + " failed");
    }

    public void reset(final BindCallBack<Void> callBack) {
        mDeviceSSID = null;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(null);
            }
        });
    }

    private List<ScanResult> scan() {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifi == null ? null : wifi.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    private void fail(final BindCallBack<?> callBack, final int code, String msg) {
        final Bundle info = new Bundle();
        info.putString("msg", msg);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(code, info);
            }
        });
    }
}
