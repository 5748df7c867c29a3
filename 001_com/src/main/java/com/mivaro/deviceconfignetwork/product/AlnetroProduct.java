/*
 * Drives Wi-Fi onboarding through the OnboardingManager SDK and turns its callbacks into handler
 * messages. startConfig first builds a WifiHelper and a fresh OnboardingManager with the shared
 * listener, then scans nearby networks and starts onboarding with the given SSID and password. The
 * listener, stopConfig and configTimeOut all act on the same onboardingManager field. Stopping
 * halts onboarding and detaches the listener but keeps the manager, which the next startConfig
 * replaces.
 */
package com.mivaro.deviceconfignetwork.product;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.mivaro.deviceconfignetwork.configuremode.sea.AlnetroBindBean;

import java.util.List;

import net.alnetro.linkus.sdk.onboarding.DeviceQrInfo;
import net.alnetro.linkus.sdk.onboarding.OnBoardingListener;
import net.alnetro.linkus.sdk.onboarding.OnboardingManager;
import net.alnetro.linkus.sdk.onboarding.WifiHelper;

/**
 * Onboarding through OnboardingManager. A result with a LID posts 1009 with a AlnetroBindBean. An
 * empty LID or a timeout stops onboarding and posts 1001.
 */
public class AlnetroProduct extends BaseDeviceConfigProduct {
    private static final String TAG = "AlnetroProduct";
    private WifiHelper helper = null;                   //wifi操作类
    private String home_ssid = null;                    //家里Wifi的ssid
    private String home_bssid = null;
    private String device_ssid = null;
    private OnboardingManager onboardingManager;
    /**
     * Decides how onBoardingTimeout reacts. When false, one timeout is absorbed by setting it back
     * to true. When true, the timeout ends onboarding. bindScoket sets it to true before each
     * start.
     */
    private boolean isDirectConfigDone = true;
    private OnBoardingListener listener = new OnBoardingListener() {
        @Override
        public void onBoardingSuccess(DeviceQrInfo qrInfo) {
            // A success callback without a LID counts as a failure, so onboarding is stopped
            // before 1001 is posted.
            if (TextUtils.isEmpty(qrInfo.LID)) {
                if (onboardingManager != null) {
                    onboardingManager.stopOnBoarding();
                }
                handler.obtainMessage(1001).sendToTarget();
            } else {
                AlnetroBindBean alnetroBindBean = new AlnetroBindBean();
                // The LID fills both the physical id and the pid. The numeric device type is sent
                // as text, e.g. 3 becomes "3".
                alnetroBindBean.setPhysicalId(qrInfo.LID);
                alnetroBindBean.setType(String.valueOf(qrInfo.devicetype));
                alnetroBindBean.setPid(qrInfo.LID);
                handler.obtainMessage(1009, alnetroBindBean).sendToTarget();
            }
        }

        @Override
        public void onBoardingTimeout() {
            if (!isDirectConfigDone) {
                isDirectConfigDone = true;
            } else {
                if (onboardingManager != null) {
                    onboardingManager.stopOnBoarding();
                }
                handler.obtainMessage(1001).sendToTarget();
            }
        }

        @Override
        public void onBoardingStatus(int status) {
        }
    };

    /**
     * Must run before bindScoket, which uses helper and onboardingManager. Each call replaces
     * both, so a manager from an earlier start is no longer referenced here.
     */
    private void bindInit() {
        helper = new WifiHelper(context);
        home_ssid = helper.getSSID();
        home_bssid = helper.getBSSID();
        // Strips the quotes Android puts around SSIDs, e.g. "\"Home\"" becomes Home.
        if (!TextUtils.isEmpty(home_ssid)) {
            home_ssid = home_ssid.replace("\"", "");
        }
        if (!TextUtils.isEmpty(home_bssid)) {
            home_bssid = home_bssid.replace("\"", "");
        }
        onboardingManager = new OnboardingManager();
        onboardingManager.addOnBoardingListener(listener);
    }

    /**
     * 开始配置
     */
    private void bindScoket(String ssid, String pd) {
        helper.startScan();
        List<ScanResult> wifiList = helper.getWifiList();
        if (wifiList != null) {
            for (ScanResult scanResult : wifiList) {
                // If several SSIDs start with "Alnetro_", the last one in the scan list is kept.
                if (scanResult.SSID.startsWith("Alnetro_")) {
                    device_ssid = scanResult.SSID;
                }
            }
        }
        isDirectConfigDone = true;
        String output = "";
        // An empty ssid skips onboarding entirely, so no callback and no message follow, although
        // the listener is still registered.
        if (ssid.length() > 0) {
            onboardingManager.startOnBoarding(context, ssid, pd, output, null);
        }
    }

    private void stopBindScoket() {
        if (onboardingManager != null) {
            // The listener is removed after stopping, so a later start must add it again, which
            // bindInit does.
            onboardingManager.stopOnBoarding();
            if (listener != null) {
                onboardingManager.removeOnBoardingListener(listener);
            }
        }
    }

    @Override
    public void configTimeOut() {
        stopBindScoket();
    }

    @Override
    public void startConfig(String ssid, String pwd) {
        bindInit();
        bindScoket(ssid, pwd);
    }

    @Override
    public void stopConfig() {
        stopBindScoket();
    }


}
