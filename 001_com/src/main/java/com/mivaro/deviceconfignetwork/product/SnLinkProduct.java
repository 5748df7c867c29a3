/*
 * Runs the SuningUdpLink UDP configuration and turns its responses into delayed handler messages.
 * startConfig builds the link once with the credentials and fixed timing lists, starts its
 * multicast, broadcast and receive threads, and registers a response listener. A success response
 * is parsed, decrypted first when VER is "1.5", and posted as message 1000 with MAC, UUID and
 * model. A failure posts 1001. stopConfig and configTimeOut stop the threads and drop the link, so
 * the next start builds a new one.
 */
package com.mivaro.deviceconfignetwork.product;

import android.os.Handler;

import com.mivaro.deviceconfignetwork.bean.CommonConfigRespSuccessBean;
import com.mivaro.deviceconfignetwork.configuremode.snlink.SuningUdpLink;
import com.mivaro.deviceconfignetwork.util.SnLinkProductXXTea;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.encrypt.Base64;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SnLinkProduct extends BaseDeviceConfigProduct {
    private final static String TAG = "SnLinkProduct";

    private SuningUdpLink suningUdpLink;

    private void startSuningLink(String ssid, String pwd) {
        // While a link exists, further starts do nothing and their ssid and pwd are not applied,
        // so stopSuningLink must run first.
        if (suningUdpLink == null) {
            suningUdpLink = new SuningUdpLink(context);
            suningUdpLink.setSsid(ssid);
            suningUdpLink.setWifiPwd(pwd);
            // Each of these three setters takes four values, passed as strings.
            suningUdpLink.setSendTimeList("6", "5", "5", "2");
            suningUdpLink.setFrameIntervalList("2", "2", "4", "2");
            suningUdpLink.setPackageIntervalList("0", "150", "5000", "200");
            suningUdpLink.startMulticastThread();
            suningUdpLink.startBroadcastThread();
            suningUdpLink.startReceiveThread();
            suningUdpLink.setOnResponseMethodListener(new SuningUdpLink.OnResponseMethod() {
                @Override
                public void sn_config_success(String jsHEX) {
                    Map<String, DefaultJSONParser.JSONDataHolder> jsObjRoot = new HashMap<>();
                    try {
                        jsObjRoot = JsonUtil.buildJSONMap(jsHEX);
                    } catch (JSONException e) {
                        LogX.e(TAG, "----exception = " + e.toString());
                    }
                    String mac = "";
                    String uuid = "";
                    String model = "";
                    boolean hasKey = jsObjRoot.containsKey("VER");
                    if (hasKey && "1.5".equals(jsObjRoot.get("VER").getString())) {
                        // The "d" field is Base64-decoded, decrypted with the fixed key, cut at
                        // the first zero byte and parsed as JSON. A missing "d" is decoded from an
                        // empty string.
                        String data = jsObjRoot.containsKey("d") ? jsObjRoot.get("d").getString() : "";
                        String result = deleteBlankChar(SnLinkProductXXTea.decrypt(Base64.decode(data), "feb264f5a7e1a251"));
                        Map<String, DefaultJSONParser.JSONDataHolder> jsObj = new HashMap<>();
                        try {
                            jsObj = JsonUtil.buildJSONMap(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mac = jsObj.containsKey("mac") ? jsObj.get("mac").getString() : "";
                        uuid = jsObj.containsKey("uuid") ? jsObj.get("uuid").getString() : "";
                        model = jsObj.containsKey("model") ? jsObj.get("model").getString() : "";
                    } else {
                        mac = jsObjRoot.containsKey("mac") ? jsObjRoot.get("mac").getString() : "";
                        uuid = jsObjRoot.containsKey("uuid") ? jsObjRoot.get("uuid").getString() : "";
                        model = jsObjRoot.containsKey("model") ? jsObjRoot.get("model").getString() : "";
                    }
                    CommonConfigRespSuccessBean commonConfigRespSuccessBean = new CommonConfigRespSuccessBean();
                    commonConfigRespSuccessBean.setMac(mac.toLowerCase());
                    commonConfigRespSuccessBean.setUuid(uuid);
                    commonConfigRespSuccessBean.setModel(model);
                    Handler handler = SnLinkProduct.this.handler;
                    // Both results are posted one second late rather than at once.
                    handler.sendMessageDelayed(
                            handler.obtainMessage(1000, commonConfigRespSuccessBean),
                            1000);
                }

                @Override
                public void sn_config_failure(int errorCode) {
                    Handler handler = SnLinkProduct.this.handler;
                    // The error code is not passed on, so every failure looks the same to the
                    // receiver.
                    handler.sendMessageDelayed(handler.obtainMessage(1001), 1000);
                }

            });
        }
    }

    private void stopSuningLink() {
        if (suningUdpLink != null) {
            suningUdpLink.stopAllThread();
            suningUdpLink = null;
        }
    }

    //去掉解密得到的数据中的不可见字符（0x00）
    private static String deleteBlankChar(byte[] jsObject) {
        // Starts at the full length so that data with no zero byte is decoded whole. E.g. the
        // bytes {'{', '}', 0, 0} decode to "{}". A decoding error returns an empty string.
        int location = jsObject.length;
        try {
            for (int ch = 0; ch < jsObject.length; ch++) {
                if (jsObject[ch] == 0x00) {
                    location = ch;
                    break;
                }
            }
            return new String(jsObject, 0, location, "UTF-8");
        } catch (Exception e) {
            return "";
        }

    }

    @Override
    public void startConfig(String ssid, String pwd) {
        startSuningLink(ssid, pwd);
    }

    @Override
    public void stopConfig() {
        stopSuningLink();
    }

    @Override
    public void configTimeOut() {
        stopSuningLink();
    }
}
