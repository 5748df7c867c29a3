/*
 * Drives a one-tap toggle for a device. isDeviceHasOpenQuick checks the quick-operation template,
 * getOpenQuickValue reads the current status for the template's key1, and getOpenQuickNextValue
 * picks the next value in key1's value list, wrapping back to the first. The result is a one-entry
 * map from key1's key to that next value.
 */
package com.mivaro.base.hometabmodule.utils;

import android.text.TextUtils;

import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.QuickOperationTemplate;
import com.mivaro.smarthome.bean.devicemodel.QuickOperationTemplateKeysKey1Value;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickOperationUtils {
    /**
     * A template qualifies only when its tId is "simple" and key1's type is "1".
     */
    public static final String openQuickTID = "simple";
    public static final String openQuickType = "1";

    /**
     * Returns the status value under key1's key, or "" when absent. The template, its keys and
     * key1 are dereferenced unchecked, which isDeviceHasOpenQuick guards in getOpenQuickNextValue.
     */
    public static String getOpenQuickValue(Device device) {
        Map<String, String> mStatus = device.getStatus();
        String key;
        key = device.getQuickOperationTemplate().getKeys().getKey1().getKey();

        if (mStatus != null) {
            for (Map.Entry<String, String> entry : mStatus.entrySet()) {
                if (key.equals(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return "";
    }

    /**
     * 判断设备是否有开启快捷操作按钮
     */
    public static boolean isDeviceHasOpenQuick(Device device) {
        if (!device.isOnline()) return false;
        QuickOperationTemplate quickOperationTemplate = device.getQuickOperationTemplate();
        return quickOperationTemplate != null && openQuickTID.equals(quickOperationTemplate.gettId())
                && quickOperationTemplate.getKeys() != null && quickOperationTemplate.getKeys().getKey1() != null
                && openQuickType.equals(quickOperationTemplate.getKeys().getKey1().getType());
    }

    public static Map<String, String> getOpenQuickNextValue(Device device) {
        Map<String, String> desStatusInfoMap = new HashMap<>();
        // An offline or unqualified device, or an empty current value, gives an empty map.
        if (!isDeviceHasOpenQuick(device)) return desStatusInfoMap;
        String currentOpt = getOpenQuickValue(device);
        if (TextUtils.isEmpty(currentOpt)) return desStatusInfoMap;
        QuickOperationTemplate quickOperationTemplate = device.getQuickOperationTemplate();
        List<QuickOperationTemplateKeysKey1Value> values = quickOperationTemplate.getKeys().getKey1().getValues();
        String key = quickOperationTemplate.getKeys().getKey1().getKey();
        //找到当前开关按钮的index
        int index = -1;
        // Uses the first position whose value equals the current status, so with duplicate values
        // later copies are never chosen as the current one.
        for (int i = 0; i < ListUtils.getSize(values); i++) {
            String v = values.get(i).getV();
            if (currentOpt.equals(v)) {
                index = i;
                break;
            }
        }
        // A current value missing from the list returns null, unlike the empty map of the other
        // failures, so callers must handle both.
        if (-1 == index) {
            return null;
        }
        // With values [off, on] and current "on", index 1 becomes 2, which equals the size, so it
        // wraps to values[0] "off".
        index += 1;
        if (index == ListUtils.getSize(values)) {
            desStatusInfoMap.put(key, values.get(0).getV());
        } else {
            desStatusInfoMap.put(key, values.get(index).getV());
        }
        return desStatusInfoMap;
    }
}
