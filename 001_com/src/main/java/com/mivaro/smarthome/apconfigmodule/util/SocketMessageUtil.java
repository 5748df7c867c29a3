/*
 * Builds and reads the JSON text sent over the configuration socket. The Wi-Fi SSID and password
 * are put into a small JSON object, encrypted with APConfigXXTea, Base64-encoded and wrapped in an
 * outer object whose T is router. Replies are cut at their first zero byte and read one key at a
 * time with org.json.
 */
package com.mivaro.smarthome.apconfigmodule.util;

import com.mivaro.smarthome.utils.encrypt.Base64;

import org.json.JSONObject;

public class SocketMessageUtil
{
    /**
     * 创建要发送的包含SSID和PWD的字符串.
     * 
     * @param ssid
     * @param pwd
     * @param key
     * @return String
     */
    public static String createSsidPwdSocketMessage(String ssid, String pwd,
            String key)
    {
        // The inner JSON is built by hand, so escapeJson keeps quotes or backslashes in the SSID
        // or password from breaking the object.
        String clearInfo = "{" + "\"SSID\":\"" + escapeJson(ssid) + "\",\"PWD\":\""
                + escapeJson(pwd) + "\"}";
        
        byte[] encryptData = APConfigXXTea.encrypt(clearInfo, key);
        
        String d = Base64.encode(encryptData);
        String message = "{\"T\":\"router\",\"d\":\"" + d + "\"}";
        // Runs after encryption, so spaces inside the SSID or password are not touched; only the
        // outer text, including the Base64 part, loses its spaces.
        message = message.replace(" ", "");
        return message;
    }

    private static String escapeJson(String value)
    {
        // Only backslash and double quote are escaped, backslash first so the added backslashes
        // are not doubled again; a null value becomes the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }
    
    /**
     * 截取到第一个'\0'为止的字符串，没有'\0'时转换整个数组.
     * 
     * @param data
     *            : 需要处理的Socket返回的数据
     * @return String
     */
    public static String deleteBlankChar(byte[] data)
    {
        int i = 0;
        String result = "";
        try
        {
            // i stops at the first zero byte, or at data.length when there is none, and becomes
            // the number of bytes decoded.
            for (; i < data.length; i++)
            {
                if (data[i] == '\0')
                {
                    break;
                }
            }
            result = new String(data, 0, i, "UTF-8");
        }
        catch (Exception e)
        {
        }
        // Stays empty when data is null, because the exception from data.length is caught and
        // ignored.
        return result;
    }
    
    /**
     * 解析json，获取keyStr value.
     * 
     * @param jsonStr
     *            String
     * @param keyStr
     *            String
     * @return String
     */
    public static String parseJsonByKey(String jsonStr, String keyStr)
    {
        String value = "";
        try
        {
            // 创建一个个JSONObject对象，传入需要解析的字符串
            JSONObject json = new JSONObject(jsonStr);
            // A missing key and text that is not valid JSON both give an empty string; optString
            // turns a non-string value into its text form.
            if (json.has(keyStr))
            {
                // 通过JSONObject对象访问其中的内容
                value = json.optString(keyStr);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return value;
    }
    
    /**
     * 小件路由器返回状态解析.
     * 
     * @param result
     *            小件路由器返回的信息
     * @return String
     */
    public static String parseJsonRespCode(String result)
    {
        String value = "";
        try
        {
            JSONObject json = new JSONObject(result);
            // Same logic as parseJsonByKey with the key fixed to code.
            if (json.has("code"))
            {
                value = json.optString("code");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return value;
    }
}
