/*
 * Reads replies from the device. decryptData takes a JSON object whose "d" field is Base64 text,
 * decodes it, XXTEA-decrypts it with BleLinkXXTea, and cuts the result at the first zero byte,
 * dropping the padding added before encryption. The other helpers read the last two bytes as hex,
 * or a string value from JSON. Each method returns an empty string instead of throwing when
 * parsing fails.
 */
package com.mivaro.smarthome.bleconfig.util;

import com.mivaro.smarthome.utils.encrypt.Base64;

import org.json.JSONObject;

/**
 * 描述 蓝牙消息处理
 */
public class BleMessageUtil {

    /**
     * 解析设备返回的消息数据,得到解析后的消息json字符串
     */
    public static String decryptData(String srcMsg) {
        try {
            JSONObject jsonObject = new JSONObject(srcMsg);
            String encryptMsg = jsonObject.optString("d");
            jsonObject.optString("VER");

            byte[] msg = Base64.decode(encryptMsg);
            // Decoded data whose length is not a multiple of 8 decrypts to an empty array, and so
            // to an empty result.
            msg = BleLinkXXTea.decrypt(msg, BleLinkXXTea.XXTEA_KEY);
            String msgStr = deleteBlankChar(msg);
            return msgStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 截取第一个0字节之前的内容转为字符串,没有0字节时转换整个数组
     *
     * @param caValue 字节数组
     */
    private static String deleteBlankChar(byte[] caValue) {
        int iLen = 0;
        try {
            for (iLen = 0; iLen < caValue.length; iLen++) {
                if (caValue[iLen] == 0x00) {
                    break;
                }
            }
            // iLen stops at the first zero byte or at the array end: 41 00 42 gives "A".
            return new String(caValue, 0, iLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取 收到的蓝牙回包的 最后两个字节(十六进制字符串)
     */
    public static String parseEndChar(byte[] arrives) {
        if (arrives == null || arrives.length < 2) {
            return "";
        }
        // Upper-case hex, as the end marker it is compared with: 0x0D 0x0A gives "0D0A".
        return String.format("%02X", arrives[arrives.length - 2])
                + String.format("%02X", arrives[arrives.length - 1]);
    }


    /**
     * 解析json，根据key返回value
     */
    public static String parseJsonByKey(String srcMsg,String key){
        // A missing key, or text that is not a JSON object, leaves the result empty.
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(srcMsg);
            if(jsonObject.has(key)){
                value = jsonObject.optString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 解析结果,获取code
     */
    public static String parseJsonRespCode(String srcMsg){
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(srcMsg);
            if(jsonObject.has("code")){
                code = jsonObject.optString("code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }
}
