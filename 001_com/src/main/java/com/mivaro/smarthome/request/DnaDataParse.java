/*
 * Builds the JSON strings used as request descriptors for SDK setup, network configuration, device
 * probing, pairing and control, and logs each one at debug level. It also converts a hex string
 * into raw bytes. Every method is static and keeps no state, so calls can come in any order.
 */
package com.mivaro.smarthome.request;

import com.google.gson.JsonObject;
import com.mivaro.smarthome.utils.LogX;

public class DnaDataParse {

    private static final String TAG = "DnaDataParse";

    /**
     * Gson writes the boolean as a JSON true or false, not as a string.
     */
    public static String SDKInit(String filepath, boolean localctrl) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("filepath", filepath);
        jsonObject.addProperty("localctrl", localctrl);
        LogX.d(TAG, "------SDKInit = " + jsonObject.toString());
        return jsonObject.toString();
    }

    public static String SDKAuth(String license) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("license", license);
        LogX.d(TAG, "------SDKAuth = " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Devtype only selects cfgversion and is not itself written. A null devtype falls to version 3
     * because equals is called on the constant.
     */
    public static String EasyConfig(String ssid, String password, String gatewayaddr, String devtype) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ssid", ssid);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("gatewayaddr", gatewayaddr);
        // these device types use config version 2, all others version 3
        if ("0016000200010000".equals(devtype) || "0001000200040000".equals(devtype)
                || "0049004900010000".equals(devtype)) {
            jsonObject.addProperty("cfgversion", 2);
        } else {
            jsonObject.addProperty("cfgversion", 3);
        }
        LogX.d(TAG, "------EasyConfig = " + jsonObject.toString());
        return jsonObject.toString();
    }

    public static String proDevice(int scantime) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("scantime", scantime);
        LogX.d(TAG, "------proDevice = " + jsonObject.toString());
        return jsonObject.toString();
    }

    public static String pairDevice(int ltimeout, int sendcount) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ltimeout", ltimeout);
        jsonObject.addProperty("sendcount", sendcount);
        LogX.d(TAG, "------pairDevice = " + jsonObject.toString());
        return jsonObject.toString();
    }

    public static String dnaControl(String command, String cookie) {
        JsonObject jsonObject = new JsonObject();
        // The account id, both timeouts and netmode are fixed; only command and cookie come from
        // the caller.
        jsonObject.addProperty("account_id", "test");
        jsonObject.addProperty("command", command);
        jsonObject.addProperty("cookie", cookie);
        jsonObject.addProperty("ltimeout", 1500);
        jsonObject.addProperty("rtimeout", 3000);
        jsonObject.addProperty("netmode", 0);
        LogX.d(TAG, "------dnaControl request descStr = " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Reads two characters per byte, so with an odd length the last character is ignored. For
     * example, 0aFF gives length 2 and bytes 10 and -1, since 255 cast to byte wraps. Any pair
     * that Integer.parseInt rejects in base 16 makes the whole result null, while a null input
     * throws.
     */
    public static byte[] hexStringToByte(String hex) {
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        String uidChar = null;
        for (int i = 0; i < len; i++) {
            try {
                int pos = i * 2;
                uidChar = hex.substring(pos, pos + 2);
                result[i] = (byte) Integer.parseInt(uidChar, 16);
            } catch (Exception e) {
                return null;
            }
        }
        return result;
    }
}
