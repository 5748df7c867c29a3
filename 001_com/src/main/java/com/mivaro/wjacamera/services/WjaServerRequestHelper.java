/*
 * Builds the JSON body of a device command: an outer object with deviceId, cmd and isSync. cmd
 * holds url, method and optional data, and it is serialized to a JSON string before it is placed
 * in the outer object. The two overloads produce the same shape and differ only in the data map's
 * value type.
 */
package com.mivaro.wjacamera.services;

import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;

public class WjaServerRequestHelper {

    /**
     * getRequestJson does not check method against these, so any string passed is sent as is.
     */
    public static final String WJA_SERVER_METHOD_GET = "GET";   //视频GET方法
    public static final String WJA_SERVER_METHOD_POST = "POST";     //视频POST方法




    public  String getRequestJson(String deviceId, String url, String  method, Map<String, Object> dataMap,int type) {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("deviceId", deviceId);  // 组装deviceId map
        Map<String, Object> cmdMap = new HashMap<>();   // 组装cmd内部的map
        cmdMap.put("url", url);
        cmdMap.put("method", method);
        // A null dataMap leaves the data key out of cmd altogether.
        if (dataMap != null) {  // 有些无参命令不传dataMap
            LogX.e("WjaServerModel", "url:  "+url +"  cmd内部json:  "+dataMap);
            cmdMap.put("data", dataMap);
        }
        // Because cmd is already a string here, the outer JSON carries it as one escaped string
        // value rather than as a nested object.
        String cmdJson = GsonUtils.toJson(cmdMap);
        jsonMap.put("cmd", cmdJson);
        jsonMap.put("isSync", "NO");

        String requestJson = GsonUtils.toJson(jsonMap);
        LogX.e("WjaServerModel", "url:  "+url +"  请求json:  "+requestJson);
        return requestJson;
    }

    public  String getRequestJson(String deviceId, String url, String method, Map<String, String> dataMap) {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("deviceId", deviceId);  // 组装deviceId map
        Map<String, Object> cmdMap = new HashMap<>();   // 组装cmd内部的map
        cmdMap.put("url", url);
        cmdMap.put("method", method);
        if (dataMap != null) {  // 有些无参命令不传dataMap
            LogX.e("WjaServerModel", "url:  "+url +"  cmd内部json:  "+dataMap);
            cmdMap.put("data", dataMap);
        }
        String cmdJson = GsonUtils.toJson(cmdMap);
        jsonMap.put("cmd", cmdJson);
        jsonMap.put("isSync", "NO");


        String requestJson = GsonUtils.toJson(jsonMap);
        LogX.e("WjaServerModel", "url:  "+url +"  请求json:  "+requestJson);
        return requestJson;
    }
}
