/*
 * Builds the short status text for a device's simple panel by joining pieces separated by " | ".
 * StatusView puts the switch-state name from isShutDown first, then the display-key pieces from
 * addOtherStatus, and trims one leading and one trailing separator. A display key of type "2"
 * shows its raw status value plus its unit. Any other type maps the status value through its
 * enumMap to a name. Both helpers print any exception and return the text built so far.
 */
package com.mivaro.base.hometabmodule.minipanel;

import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.SimplePanelDisplayKeyBean;
import com.mivaro.smarthome.bean.devicemodel.SimplePanelSwitchKeyBean;
import com.mivaro.smarthome.bean.devicemodel.SimplePanelSwitchKeyValueBean;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 简版面板（作用：化繁为简）
 * 处理状态（状态逻辑）
 * unit_info（逻辑）
 * enumMap  是常数状态
 */

public class SimplePanelStatusUtils {

    /**
     * Returns null when the device, its simple panel config or its status map is missing, and
     * otherwise the joined text, which may be empty. Example: "On | " plus "25°C | " gives "On |
     * 25°C | ", and the end trim leaves "On | 25°C".
     */
    public static String StatusView(Device device) {
        if (device == null || device.getSimplePanelStatus() == null || device.getStatus() == null) {
            return null;
        }
        String result = "";
        result = result.concat(isShutDown(device)).concat(addOtherStatus(device));
        // A leading separator appears only when the first piece has empty text, such as an empty
        // enum name, and only one is removed.
        if (result.startsWith(" | ")) {
            result = result.substring(3);
        }
        // Each piece the helpers add ends with " | ", so this drops the last one.
        if (result.endsWith(" | ")) {
            result = result.substring(0, result.length() - 3);
        }
        return result;
    }

    /**
     * Walks the display keys in list order and adds one " | "-terminated piece per match. It
     * returns "" when there are no display keys.
     */
    public static String addOtherStatus(Device device) {
        String result = "";
        try {
            Map<String, String> statusMap = device.getStatus();
            List<SimplePanelDisplayKeyBean> displayKey = device.getSimplePanelStatus().getDisplayKey();
            SimplePanelSwitchKeyBean switchKey = device.getSimplePanelStatus().getSwitchKey();
            if (displayKey == null) {
                return "";
            }
            for (SimplePanelDisplayKeyBean keyBean : displayKey) {
                // With a switch key set, a display key is considered only when StringUtil.contains
                // accepts its switchValue against the current switch status. Without a switch key,
                // every display key is considered.
                if(switchKey!=null&&switchKey.getKey()!=null){
                    if(StringUtil.contains(keyBean.getSwitchValue(),statusMap.get(switchKey.getKey()))){
                        // Example: status "25" with unit "°C" adds "25°C | ", and a null unit adds
                        // "25 | ". A missing status value adds nothing.
                        if (StringUtil.equals("2", keyBean.getType())) {
                            if(statusMap.get(keyBean.getKey())!=null)
                            result = result.concat(statusMap.get(keyBean.getKey())).concat(keyBean.getUnit() == null ? "" : keyBean.getUnit()).concat(" | ");
                        } else {
                            // A null enumMap is skipped, so that item adds nothing.
                            List<SimplePanelSwitchKeyValueBean> enumMap = keyBean.getEnumMap();
                            // Every entry whose value equals the status adds its name, so
                            // duplicate values add several names.
                            for (int i = 0; enumMap != null && i < enumMap.size(); i++) {
                                SimplePanelSwitchKeyValueBean switchKeyValueBean = enumMap.get(i);
                                if (StringUtil.equals(switchKeyValueBean.getValue(), statusMap.get(keyBean.getKey()))) {
                                    result = result.concat(switchKeyValueBean.getName()).concat(" | ");
                                }
                            }
                        }
                    }
                }else{
                    // This is the same rendering as the gated branch, applied to every display
                    // key.
                    if (StringUtil.equals("2", keyBean.getType())) {
                        if(statusMap.get(keyBean.getKey())!=null)
                            result = result.concat(statusMap.get(keyBean.getKey())).concat(keyBean.getUnit() == null ? "" : keyBean.getUnit()).concat(" | ");
                    } else {
                        List<SimplePanelSwitchKeyValueBean> enumMap = keyBean.getEnumMap();
                        for (int i = 0; enumMap != null && i < enumMap.size(); i++) {
                            SimplePanelSwitchKeyValueBean switchKeyValueBean = enumMap.get(i);
                            if (StringUtil.equals(switchKeyValueBean.getValue(), statusMap.get(keyBean.getKey()))) {
                                result = result.concat(switchKeyValueBean.getName()).concat(" | ");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, and the pieces added before it are kept.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the name of the first switch enum entry whose value equals the switch key's status,
     * followed by " | ". It returns "" when the switch key, its key or its enumMap is missing, or
     * when nothing matches.
     */
    public static String isShutDown(Device device) {
        String result = "";
        try {
            Map<String, String> statusMap = device.getStatus();
            if (device.getSimplePanelStatus().getSwitchKey() == null ||
                    device.getSimplePanelStatus().getSwitchKey().getKey() == null ||
                    device.getSimplePanelStatus().getSwitchKey().getEnumMap() == null) {
                return "";
            }
            String value = statusMap.get(device.getSimplePanelStatus().getSwitchKey().getKey());
            for (SimplePanelSwitchKeyValueBean valueBean : device.getSimplePanelStatus().getSwitchKey().getEnumMap()) {
                // A missing status value makes value null, so no entry matches. An entry with a
                // null value throws here; the exception is printed and "" is returned.
                if (valueBean.getValue().equals(value)) {
                    result = valueBean.getName();
                    return result.concat(" | ");
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
