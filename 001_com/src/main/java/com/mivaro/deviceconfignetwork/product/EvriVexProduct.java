/*
 * Configures a device's Wi-Fi through the Miot_SmartConfig SDK, with settings picked by bindMode,
 * and reports the found device as message 1000 with a CommonConfigRespSuccessBean. startConfig
 * checks that the Elian native library loads. configureEvriVex then creates and wires the SDK
 * object once and hands it ssid, password, type and timeout. The miot_SmartConfig field is the
 * shared state: stopConfig and configTimeOut both detach the callback, stop the SDK and clear the
 * field, so the next start rebuilds it. No message is posted on failure, because smart_fail and
 * link_route only log.
 */
package com.mivaro.deviceconfignetwork.product;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mediatek.elian.ElianNative;
import com.evrivex.device_sdk.MiotSmartResult;
import com.evrivex.device_sdk.Miot_SmartConfig;
import com.mivaro.deviceconfignetwork.bean.CommonConfigRespSuccessBean;
import com.mivaro.deviceconfignetwork.configuremode.miolink.EvriVexRespBean;
import com.mivaro.smarthome.utils.LogX;

import java.util.Map;

public class EvriVexProduct extends BaseDeviceConfigProduct{

    private final static String TAG = "EvriVexProduct";
    /**
     * Passed as the last argument of setMiot_SmartConfig on every start.
     */
    private final static int EVRIVEX_TIMEOUT = 120;

    /**
     * These defaults match the "evrivex" mode. They are never reset, so a bindMode that matches
     * neither name keeps whatever the last recognised mode set.
     */
    private String mEvriVexUart = "115200";
    private int mMiotType = 2;
    private Miot_SmartConfig miot_SmartConfig = null;

    private void configureEvriVex(String ssid, String pwd) {
        // The SDK object, UART and listener are set up on the first call after creation or after
        // a cancel. Later calls reuse them and only resend ssid, pwd and the timeout, so a
        // bindMode change before a cancel has no effect on UART or type.
        if (miot_SmartConfig == null) {
            miot_SmartConfig = Miot_SmartConfig.getInstance(context);
            if ("evrivex".equals(bindMode)) {
                mEvriVexUart = "115200";
                mMiotType = 2;
            } else if ("evrivex_qcom".equals(bindMode)){
                mEvriVexUart = "9600";
                mMiotType = 4;
            }
            miot_SmartConfig.setUart(mEvriVexUart);
            miot_SmartConfig.setMiotSmartResult(new MiotSmartResult() {
                @Override
                public void smart_success(String mac) {
                    // Only "evrivex" reports through this MAC callback. "evrivex_qcom" uses the
                    // map callback below. An empty MAC is ignored.
                    if("evrivex".equals(bindMode)){
                        if (TextUtils.isEmpty(mac)) return;
                        Log.e(TAG, "--------smart_success mac = " + mac);
                        // E.g. "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
                        mac = mac.toLowerCase().replaceAll(":", "");
                        CommonConfigRespSuccessBean commonConfigRespSuccessBean = new CommonConfigRespSuccessBean();
                        commonConfigRespSuccessBean.setMac(mac.toLowerCase());
                        commonConfigRespSuccessBean.setUuid("");
                        commonConfigRespSuccessBean.setModel(modelId);
                        handler.obtainMessage(1000, commonConfigRespSuccessBean).sendToTarget();
                    }
                }

                @Override
                public void link_route(boolean isLink) {
                    LogX.d(TAG, "------link_route isLink = " + isLink);
                }

                @Override
                public void smart_fail(int error, String message) {
                    LogX.d(TAG, "------smart_fail code = " + error + ", ------error=" + message);
                }

                @Override
                public void smart_success(Map<String, String> deviceParams) {
                    if("evrivex_qcom".equals(bindMode)){
                        if (deviceParams == null || deviceParams.isEmpty()) return;
                        Gson gson = new Gson();
                        // The map is turned into JSON so Gson can bind it to EvriVexRespBean.
                        String json = gson.toJson(deviceParams);
                        Log.e(TAG, "--------smart_success json = " + json);
                        EvriVexRespBean evriVexRespBean = gson.fromJson(json, EvriVexRespBean.class);
                        // Devices that report a different model ID are ignored, so only the
                        // expected model produces message 1000.
                        if (evriVexRespBean != null && modelId.equals(evriVexRespBean.getModelID())) {
                            // The MAC is normalised the same way as in the MAC callback: colons
                            // are removed and letters are lower-cased.
                            String mac = evriVexRespBean.getMac().replaceAll(":", "").toLowerCase();
                            CommonConfigRespSuccessBean commonConfigRespSuccessBean = new CommonConfigRespSuccessBean();
                            commonConfigRespSuccessBean.setMac(mac);
                            commonConfigRespSuccessBean.setUuid("");
                            commonConfigRespSuccessBean.setModel(modelId);
                            handler.obtainMessage(1000, commonConfigRespSuccessBean).sendToTarget();
                        }
                    }
                }

            });
        }
        // Runs on every call, including when the object already existed, so the latest ssid and
        // pwd are always sent.
        miot_SmartConfig.setMiot_SmartConfig(mMiotType, ssid, pwd, EVRIVEX_TIMEOUT);
    }

    @Override
    public void startConfig(String ssid, String pwd) {
        // If the library cannot load, start returns after logging and the caller gets no message.
        if(!ElianNative.LoadLib()){//判断lib 库是否加载
            Log.e(TAG, "----can't load elianjni lib");
            return;
        }
        configureEvriVex(ssid, pwd);
    }

    @Override
    public void stopConfig() {
        cancelEvriVex();
    }

    @Override
    public void configTimeOut() {
        cancelEvriVex();
    }

    private void cancelEvriVex() {
        if(miot_SmartConfig != null){
            // The callback is detached first and the SDK is then stopped. The field is nulled so
            // the next start creates a new object, sets the UART again and registers a new
            // callback.
            miot_SmartConfig.setMiotSmartResult(null);
            miot_SmartConfig.stopMiotSmartConfig();
            miot_SmartConfig = null;
        }
    }
}
