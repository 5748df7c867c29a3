/*
 * Builds the JSON command strings that query device info, list nearby access points and set Wi-Fi
 * credentials, each marked by a numeric cmd value. Each method catches JSONException, logs it and
 * returns an empty string, so callers must treat an empty string as a failed build.
 */
package syledex.orvibo.com.config.util;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory {

    /**
     * 获取WIFI相关信息请求语句
     */
    public static String getDeviceInfoRequest() {
        JSONObject cmdJson = new JSONObject();
        try {
            int code = 0x4F;
            cmdJson.put("cmd", code);
            LogHelper.getDebugLogger().log("getDeviceMessage()-jsonObject:" + cmdJson.toString());
            // Only this request is also written to the debug logger before it is returned.
            return cmdJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            LogHelper.getErrorLogger().log(e);
            return "";
        }
    }

    /**
     * 获取设备所处环境已存在的AP列表
     */
    public static String getScanWifiRequest() {
        JSONObject cmdJson = new JSONObject();
        try {
            int code = 0x50;
            cmdJson.put("cmd", code);
            cmdJson.put("scanChannel", 0);
            return cmdJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            LogHelper.getErrorLogger().log(e);
            return "";
        }
    }

    /**
     * 设置智能设备WIFI连接信息请求语句
     */
    public static String setWifiRequest(String ssid, String pwd) {
        JSONObject cmdJson = new JSONObject();
        try {
            int code = 0x51;
            cmdJson.put("cmd", code);
            // A null ssid or pwd removes that key rather than writing null, because JSONObject.put
            // with a null value drops the mapping.
            cmdJson.put("ssid", ssid);
            cmdJson.put("password", pwd);
            return cmdJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            LogHelper.getErrorLogger().log(e);
            return "";
        }
    }
}
