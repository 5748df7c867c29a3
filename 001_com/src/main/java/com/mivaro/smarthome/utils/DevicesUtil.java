/*
 * Small helpers for device data. They join model names, reshape a push payload into a state list,
 * and tell TV modules apart by module-id prefix. getStatus round-trips the payload through Gson
 * and org.json to list its top-level fields as states under a module id.
 */
package com.mivaro.smarthome.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.devicemodel.Device;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备工具类
 */
public class DevicesUtil {

    /**
     * 将ModelName列表转换为以"/"分隔的字符串
     */
    public static String convert2ModelName(List<String> modelName) {
        String string = "";
        if (modelName != null) {
            // Relies on List.toString. Example: ["A", "B"] gives "[A, B]"; the brackets are cut
            // and the comma replaced, yielding "A/ B". ["A"] gives "A", and a null list gives "".
            string = modelName.toString();
        }
        if (!TextUtils.isEmpty(string) && string.length() > 2) {
            string = string.substring(1, string.length() - 1).replaceAll(",", "/");
        }
        return string;
    }


    /**
     * 获取通知的状态，进行转换
     */
    public static String getStatus(Object pushBody, String modId) {
        Gson gson = new Gson();
        // Gson omits null fields by default, so they produce no state entry; a payload that does
        // not serialize to a JSON object returns "".
        String json = gson.toJson(pushBody);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            return "";
        }
        Iterator<String> it = jsonObject.keys();
        ArrayList<DeviceStateBean> stateList = new ArrayList<>();
        while (it.hasNext()) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            // Each top-level key becomes one state, and nested objects or arrays keep their JSON
            // text. Example: {"power":"1","temp":26} gives the states power="1" and temp="26".
            String key = it.next().toString();
            deviceStateBean.setState(key);
            try {
                deviceStateBean.setValue(jsonObject.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            stateList.add(deviceStateBean);
        }
        PushType1ContentBean pushType1ContentBean = new PushType1ContentBean();
        pushType1ContentBean.setModId(modId);
        pushType1ContentBean.setStateSet(stateList);
        return gson.toJson(pushType1ContentBean);
    }

    /**
     * 根据Device是否是电视设备
     */
    public static boolean isTVByModuleId(Device device) {
        // A null device or a null model counts as not a TV.
        if (device == null) {
            return false;
        }

        if (device.getModel() == null) {
            return false;
        }

        String model = device.getModel();
        return isTVByModuleId(model);
    }

    /**
     * 根据module是否是电视设备
     */
    public static boolean isTVByModuleId(String moduleId) {
        if (moduleId == null) {
            return false;
        }
        // Matches either of two fixed 8-character prefixes; any other module id, including an
        // empty one, is not a TV.
        if (moduleId.startsWith("00780058") || moduleId.startsWith("00730058")) {
            return true;
        }
        return false;
    }

    /**
     * 根据module是否是BiuTV设备
     */
    public static boolean isBiuTVByModuleId(String moduleId) {
        if (moduleId == null) {
            return false;
        }
        // Checks only the first of the two TV prefixes, so every module accepted here is also
        // accepted by isTVByModuleId.
        if (moduleId.startsWith("00780058")) {
            return true;
        }
        return false;
    }
}
