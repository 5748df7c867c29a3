/*
 * Builds the JSON request strings keyed by license, filepath/localctrl, ssid/password/gatewayaddr,
 * command/cookie, ltimeout/sendcount and scantime, plus a hex-text to byte-array converter. Each
 * builder fills a fresh Gson JsonObject, logs it through LogX and returns its text. Every method
 * is static and the class keeps no state besides the log tag, so calls may come in any order.
 */
package com.mivaro.deviceconfignetwork.configuremode.broadlink;

import com.google.gson.JsonObject;
import com.mivaro.smarthome.utils.LogX;

public class DnaDataParse {

    private static final String TAG = "DnaDataParse";

    /**
     * 生成配网参数，部分固件版本使用 cfgversion 2
     *
     * @param version 固件版本
     * @return
     */
    public static String EasyConfig(String ssid, String pswd, String gatewayaddr, String version) {
        // Only an exact match of one of the three listed version strings yields cfgversion 2; any
        // other text, including null, gets 3, because the literal is the receiver of equals and so
        // a null version never throws.
        JsonObject deviceIDjson = new JsonObject();
        deviceIDjson.addProperty("ssid", ssid);
        deviceIDjson.addProperty("password", pswd);
        deviceIDjson.addProperty("gatewayaddr", gatewayaddr);
        if ("0016000200010000".equals(version)) {
            deviceIDjson.addProperty("cfgversion", 2);
        } else if ("0001000200040000".equals(version)) {
            deviceIDjson.addProperty("cfgversion", 2);
        } else if ("0049004900010000".equals(version)) {
            deviceIDjson.addProperty("cfgversion", 2);
        } else {
            deviceIDjson.addProperty("cfgversion", 3);
        }
        // Only ssid and version reach the log; the password is put into the JSON but left out of
        // the log line.
        LogX.d(TAG, "------EasyConfig ssid = " + ssid + ", version = " + version);
        return deviceIDjson.toString();
    }

    public static String SDKAuth(String str) {
        JsonObject deviceIDjson = new JsonObject();
        deviceIDjson.addProperty("license", str);
        LogX.d(TAG, "------SDKAuth");
        return deviceIDjson.toString();
    }

    public static String SDKInit(String str, boolean local) {
        JsonObject deviceIDjson = new JsonObject();
        deviceIDjson.addProperty("filepath", str);
        deviceIDjson.addProperty("localctrl", local);
        LogX.d(TAG, "------SDKInit = " + deviceIDjson.toString());
        return deviceIDjson.toString();
    }

    public static String dnaControl(String command, String cookie) {
        JsonObject rootJson = new JsonObject();
        // account_id, ltimeout 1500, rtimeout 3000 and netmode 0 are the same on every call; only
        // command and cookie vary.
        rootJson.addProperty("account_id", "test");

        rootJson.addProperty("command", command);
        rootJson.addProperty("cookie", cookie);
        rootJson.addProperty("ltimeout", 1500);
        rootJson.addProperty("rtimeout", 3000);
        rootJson.addProperty("netmode", 0);
        LogX.d(TAG, "------dnaControl request descStr = " + rootJson.toString());
        return rootJson.toString();
    }


    public static byte[] hexStringToByte(String s) {
        // Two hex digits make one byte, so an odd-length string drops its last character; "0aFF"
        // gives {0x0A, (byte)0xFF}, that is {10, -1}. Any non-hex pair makes the whole call return
        // null rather than a partial array, and a null string throws on length().
        byte[] buf = new byte[s.length() / 2];
        int j = 0;
        for (int i = 0; i < buf.length; i++) {
            try {
                buf[i] = (byte) Integer.parseInt(s.substring(j, j + 2), 16);
            } catch (Exception e) {
                return null;
            }
            j += 2;
        }
        return buf;
    }

    public static String pairDevice(int ltimeout, int sendcount) {
        JsonObject rootJson = new JsonObject();
        // Both counts are written exactly as passed, with no range check.
        rootJson.addProperty("ltimeout", ltimeout);
        rootJson.addProperty("sendcount", sendcount);
        LogX.d(TAG, "------pairDevice = " + rootJson.toString());
        return rootJson.toString();
    }


    public static String proDevice(int time) {
        JsonObject timeJson = new JsonObject();
        timeJson.addProperty("scantime", time);
        LogX.d(TAG, "------proDevice = " + timeJson.toString());
        return timeJson.toString();
    }
}
