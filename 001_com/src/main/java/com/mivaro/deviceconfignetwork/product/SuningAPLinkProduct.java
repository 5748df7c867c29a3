/*
 * Scans only for the hotspot named AP_MATCH_NAME and reports through the Handler inherited from
 * the base class. Code 1023 carries the matched device; code 1024 carries an error string, or null
 * when the completed scan did contain a match. The ssid and password are not used. A Runnable
 * posted to the Handler ends the scan after 30 seconds, and stop and timeout both end it early
 * with stopDiscovery(false).
 */
package com.mivaro.deviceconfignetwork.product;

import android.os.Handler;

import com.mivaro.smarthome.apconfigmodule.bean.SuningApDevice;
import com.mivaro.smarthome.apconfigmodule.constants.SuningApDiscoveryError;
import com.mivaro.smarthome.apconfigmodule.listener.ISuningApDiscoveryListener;
import com.mivaro.smarthome.apconfigmodule.manager.SuningApDiscoveryManager;
import com.mivaro.sndistributioncorelibrary.R;

import java.util.List;

public class SuningAPLinkProduct extends BaseDeviceConfigProduct {

    /**
     * 热点名称
     */
    private static final String AP_MATCH_NAME = "SNLINK_AP";
    /**
     * 搜索Wi-Fi热点
     */
    private SuningApDiscoveryManager mSuningApDiscoveryManager;
    //for scan ap
    private static final int SCAN_AP_DURAION = 30 * 1000;

    /**
     * Messages are dropped while no Handler is set.
     */
    private void sendMessage(int type, Object obj) {
        if (handler != null) {
            handler.obtainMessage(type, obj).sendToTarget();
        }
    }

    private void startDiscoveryAP() {
        mSuningApDiscoveryManager = new SuningApDiscoveryManager(context);
        mSuningApDiscoveryManager.startDiscovery(new ISuningApDiscoveryListener() {
            @Override
            public void onDiscovery(SuningApDevice suningApDevice) {
                // Null devices are skipped. A match stops the scan before 1023 is posted.
                if (suningApDevice != null) {
                    if (suningApDevice.getSsid().equals(AP_MATCH_NAME)) {
                        mSuningApDiscoveryManager.stopDiscovery(false);
                        sendMessage(1023, suningApDevice);
                    }
                }
            }

            @Override
            public void onDiscoveryComplete(List<SuningApDevice> suningApDeviceList) {
                boolean isOk = false;
                if (suningApDeviceList != null) {
                    for (SuningApDevice device : suningApDeviceList) {
                        if (device != null && device.getSsid().equals(AP_MATCH_NAME)) {
                            isOk = true;
                            break;
                        }
                    }
                }
                // Example: a list of ["X", "SNLINK_AP"] posts 1024 with null; an empty or null
                // list posts 1024 with the no_match_ap_device text. Code handling 1024 must
                // therefore treat a null obj as "no error".
                if (!isOk) {
                    sendMessage(1024, context.getResources().getString(R.string.no_match_ap_device));
                } else {
                    sendMessage(1024, null);
                }
            }

            @Override
            public void onDiscoveryFail(SuningApDiscoveryError error) {
                mSuningApDiscoveryManager.stopDiscovery(false);
                // Known errors become localized text sent under 1024; any other value posts
                // nothing.
                switch (error) {
                    case UNKNOWN:
                        sendMessage(1024, context.getResources().getString(R.string.search_failure));
                        break;
                    case LOCATION_NOT_PERMISSION:
                        sendMessage(1024, context.getResources().getString(R.string.no_location_permission));
                        break;
                    case LOCATION_NOT_ENABLED:
                        sendMessage(1024, context.getResources().getString(R.string.please_open_gps));
                        break;
                    case NO_WRITE_SETTINGS_PERMISSION:
                        sendMessage(1024, context.getResources().getString(R.string.please_open_modify_permission_setting));
                        break;
                    default:
                        break;
                }
            }
        });
        // stopConfig and configTimeOut do not remove this Runnable, so it still runs 30 s after
        // the start.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSuningApDiscoveryManager.stopDiscovery(true);
                }
            }, SCAN_AP_DURAION);
        }
    }

    @Override
    public void configTimeOut() {
        if (null != mSuningApDiscoveryManager) {
            mSuningApDiscoveryManager.stopDiscovery(false);
        }
    }

    @Override
    public void startConfig(String ssid, String pwd) {
        startDiscoveryAP();
    }

    @Override
    public void stopConfig() {
        if (null != mSuningApDiscoveryManager) {
            mSuningApDiscoveryManager.stopDiscovery(false);
        }
    }
}
