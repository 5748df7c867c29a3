/*
 * Runs Bestlink Wi-Fi pairing: startConfig saves the credentials, registers a broadcast receiver
 * and starts the SuningBestLinkConfig SDK, which reports back through error and success
 * broadcasts. The receiver turns a success with a MAC into handler message 1000 carrying a
 * CommonConfigRespSuccessBean. After restarting once on the first error code, it turns later
 * failures into message 1001. stopConfig and configTimeOut both stop the SDK and unregister the
 * receiver.
 */
package com.mivaro.deviceconfignetwork.product;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.android.xinlianfeng.control.SuningBestLinkConfig;
import com.mivaro.deviceconfignetwork.bean.CommonConfigRespSuccessBean;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

public class BestlinkProduct extends BaseDeviceConfigProduct{
    private static final String TAG = "BestlinkProduct";
    /**
     * Set on the first error broadcast and never cleared in this class, so an instance restarts
     * pairing at most once.
     */
    private boolean isRetryConfig;//是否已经重试
    /**
     * Kept so the receiver can restart pairing with the same credentials.
     */
    private String mSSID;
    private String mPassword;

    @Override
    public void init(Context context, Handler handler, String bindMode, String modelId) {
        super.init(context, handler, bindMode, modelId);
    }

    @Override
    public void startConfig(String ssid, String password) {
        mSSID = ssid;
        mPassword = password;
        registerBestlinkReceiver();
        bindBestlink(ssid,password);
    }

    private void bindBestlink(String ssid, String password) {
        try {
            int isFailed;
            // Production calls Start without a server; other environments pass an explicit host
            // and port.
            if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRD) {
                isFailed =SuningBestLinkConfig.Start(context, modelId,ssid, password);
            } else {
                isFailed =SuningBestLinkConfig.Start(context, modelId,ssid, password,"cdn1.config.example", 5820);
            }
            // A return of -1 is treated as bad arguments and reported as failure 1001 at once; any
            // other value waits for the broadcasts.
            if (isFailed == -1) {
                handler.obtainMessage(1001).sendToTarget();
                LogX.e(TAG, "bestlink 参数错误！");
            }
        }catch (Exception e) {
            LogX.e(TAG, "bestlink"+e.getMessage());
            SuningBestLinkConfig.Stop();
            handler.obtainMessage(1001).sendToTarget();
        }
    }

    @Override
    public void stopConfig() {
        SuningBestLinkConfig.Stop();
        unregisterBestlinkReceiver();
    }

    @Override
    public void configTimeOut() {
        SuningBestLinkConfig.Stop();
        unregisterBestlinkReceiver();
    }


    /***************************************** Bestlink Start ****************************************************/

    private void registerBestlinkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("su_beselink_error");
        filter.addAction("su_beselink_success");
        // RECEIVER_NOT_EXPORTED, available from Android 13, keeps other apps from delivering these
        // actions to the receiver; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(bestlinkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(bestlinkReceiver, filter);
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, so
     * the catch lets stopConfig and configTimeOut run in any order or twice.
     */
    private void unregisterBestlinkReceiver() {
        try {
            context.unregisterReceiver(bestlinkReceiver);
        }catch (Exception e) {

        }
    }

    private final BroadcastReceiver bestlinkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {return;}
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("su_beselink_error".equals(action)) {//错误代码
                    String errorCode = intent.getStringExtra("su_beselink_error_code");
                    if (!TextUtils.isEmpty(errorCode)) {
                        // On the first error, stopConfig unregisters this receiver, and
                        // startConfig registers it again and restarts the SDK; a later error posts
                        // 1001. An error broadcast without a code is ignored.
                        if (!isRetryConfig) {
                            isRetryConfig = true;
                            stopConfig();
                            startConfig(mSSID,mPassword);
                        } else {
                            if (handler != null) {
                                handler.obtainMessage(1001).sendToTarget();
                            }
                        }
                    }
                } else if ("su_beselink_success".equals(action)) {
                    String mac = intent.getStringExtra("su_beselink_mac");

                    // Example: MAC "A1B2C3D4E5F6" is sent as "a1b2c3d4e5f6" with an empty uuid and
                    // the current model id; a success without a MAC counts as failure 1001.
                    if (!TextUtils.isEmpty(mac)) {
                        CommonConfigRespSuccessBean commonConfigRespSuccessBean = new CommonConfigRespSuccessBean();
                        commonConfigRespSuccessBean.setMac(mac.toLowerCase());
                        commonConfigRespSuccessBean.setUuid("");
                        commonConfigRespSuccessBean.setModel(modelId);
                        if (handler != null) {
                            handler.obtainMessage(1000, commonConfigRespSuccessBean).sendToTarget();
                        }
                    } else {
                        if (handler != null) {
                            handler.obtainMessage(1001).sendToTarget();
                        }
                    }
                }
            }
        }
    };

    /*******************************************  Bestlink End ****************************************************/

}
