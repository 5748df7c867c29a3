/*
 * Stateless helpers that read a Device's status map through its mini panel template. Some find the
 * current, next, previous or offset value of a status key. Others decide whether the device counts
 * as disabled, shut down or in fault warning, and some build icon paths that depend on status. The
 * value lookups start from getCurrentStatusForKey. It maps the template key to the raw status key
 * and prefers a non-blank "<rawKey>_PRE_POSE_KEY" companion value. The stepping methods return a
 * single-entry map from that raw key to the chosen value. The icon path runs getIconByStatus →
 * getIconByType → iconSplicing → getSplicing, which puts a suffix before the file extension.
 */
package com.mivaro.base.hometabmodule.minipanel;

import android.text.TextUtils;

import com.mivaro.smarthome.app.IconType;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.MinipanelTemplate;
import com.mivaro.smarthome.bean.devicemodel.QuickOperationTemplateKeysKey1;
import com.mivaro.smarthome.bean.devicemodel.QuickOperationTemplateKeysKey1Value;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiniPanelDeviceStatusUtils {

    /**
     * 获取当前取值的下一个状态的value
     *
     * @param device    设备
     * @param statusKey 状态名称
     * @return
     */
    public static Map<String, String> getNextStatusForKey(Device device, String statusKey) {
        // There are three outcomes. An empty map means the device has no current value. Null means
        // the template lacks this key or its values. Otherwise the map holds one entry keyed by
        // the template entry's raw key.
        Map<String, String> result = new HashMap<>();
        String currentVaule = getCurrentStatusForKey(device, statusKey);
        if (TextUtils.isEmpty(currentVaule)) {
            return result;
        }
        MinipanelTemplate quickOperation = device.getMinorPanelData();
        // The gate checks getKeys(), but the values below come from getRealKeys() when that map is
        // present, so the two lookups can read different maps.
        if (quickOperation != null && quickOperation.getKeys() != null && quickOperation.getKeys().get(statusKey) != null) {
            int index = -1;
            HashMap<String, QuickOperationTemplateKeysKey1> keys = quickOperation.getRealKeys();
            if (null == keys) {
                keys = quickOperation.getKeys();
            }
            if (null == keys || keys.get(statusKey) == null || ListUtils.isEmpty(keys.get(statusKey).getValues())) {
                return null;
            }
            List<QuickOperationTemplateKeysKey1Value> values = keys.get(statusKey).getValues();
            String key = keys.get(statusKey).getKey();
            for (int i = 0; i < ListUtils.getSize(values); i++) {
                QuickOperationTemplateKeysKey1Value value = values.get(i);
                if (currentVaule.equals(value.getV())) {
                    index = i;
                    break;
                }
            }
            // A value that is not found leaves index at -1, and the increment turns it into 0, so
            // the first value is chosen. With values [0,1,2] and current "2", index goes 2 → 3 and
            // 3 % 3 = 0, so the result is "0".
            index++;
            result.put(key, values.get(index % ListUtils.getSize(values)).getV());
            return result;
        }
        return null;
    }

    /**
     * 获取下一个状态的值
     *
     * @param device      当前的设备
     * @param statusKey   状态名称
     * @param stepOfValue String值得偏移量
     * @return
     */
    public static Map<String, String> getCmdValueByCurValueDif(Device device, String statusKey, int stepOfValue) {
        Map<String, String> result = new HashMap<>();
        String currentVaule = getCurrentStatusForKey(device, statusKey);
        if (TextUtils.isEmpty(currentVaule)) {
            return result;
        }
        MinipanelTemplate quickOperation = device.getMinorPanelData();
        // Unlike getNextStatusForKey, this reads only getKeys() and never getRealKeys().
        if (quickOperation != null && quickOperation.getKeys() != null && quickOperation.getKeys().get(statusKey) != null) {
            int index = -1;
            List<QuickOperationTemplateKeysKey1Value> values = quickOperation.getKeys().get(statusKey).getValues();
            String key = quickOperation.getKeys().get(statusKey).getKey();
            for (int i = 0; i < ListUtils.getSize(values); i++) {
                QuickOperationTemplateKeysKey1Value value = values.get(i);
                if (currentVaule.equals(value.getV())) {
                    index = i;
                    break;
                }
            }
            // A current value that is missing from the list gives null. This also covers an empty
            // list, so the modulo below never divides by zero.
            if (-1 == index) {
                return null;
            }
            // A negative step becomes the same forward distance. With 4 values, current index 1
            // and step -1: posNum = 1, then 4 - 1 = 3, and (1 + 3) % 4 = 0, which is one place
            // back. Steps of 0 or -4 both leave the index where it was.
            int posNum = Math.abs(stepOfValue) % values.size();
            if (stepOfValue < 0) {
                posNum = values.size() - posNum;
            }
            index += posNum;
            result.put(key, values.get(index % values.size()).getV());
            return result;
        }
        return null;
    }

    /**
     * 获取当前取值
     *
     * @param device
     * @param statusKey
     * @return
     */
    public static String getCurrentStatusForKey(Device device, String statusKey) {
        // Returns null when the template has no entry for statusKey. Returns "" when the status
        // has no raw key, or when any step throws, including for a null device or null panel data.
        String currentValue = "";
        try {
            Map<String, String> status = device.getStatus();
            MinipanelTemplate quickOperation = device.getMinorPanelData();
            HashMap<String, QuickOperationTemplateKeysKey1> keys = quickOperation.getRealKeys();
            if (null == keys) {
                keys = quickOperation.getKeys();
            }
            if (null == keys || keys.get(statusKey) == null) {
                return null;
            }
            String originKey = keys.get(statusKey).getKey();
            if (status != null) {
                for (Map.Entry<String, String> entry : status.entrySet()) {
                    if (originKey.equals(entry.getKey())) {
                        String stringBuilder = originKey +
                                "_PRE_POSE_KEY";
                        String preValue;
                        if (status.containsKey(stringBuilder)) {
                            preValue = status.get(stringBuilder);
                        } else {
                            preValue = "";
                        }
                        // A non-blank companion value wins. For example, {SN_POWER:"0",
                        // SN_POWER_PRE_POSE_KEY:"1"} gives "1", and a blank companion falls back
                        // to "0".
                        currentValue = StringUtil.isBlank(preValue) ? entry.getValue() : preValue;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return currentValue;
    }

    /**
     * Any code outside the six cases gives "", which leaves the name unchanged apart from that.
     */
    private static String getSplicing(@IconType int iconType) {
        String splicing = "";
        switch (iconType) {
            case 257:
                splicing = "_nn";
                break;
            case 258:
                splicing = "_ns";
                break;
            case 259:
                splicing = "_nc";
                break;
            case 260:
                splicing = "_an";
                break;
            case 261:
                splicing = "_as";
                break;
            case 262:
                splicing = "_ac";
                break;
        }
        return splicing;
    }

    /**
     * 拼接图标地址
     *
     * @param iconType 要拼接的类型
     * @param icon     原图标地址
     * @return 新图标地址
     */
    private static String iconSplicing(@IconType int iconType, String icon) {
        if (StringUtil.isBlank(icon)) {
            return StringUtil.getNotNullStr(icon);
        }
        // The extension check is case-sensitive, so ".PNG" or paths without one of these four
        // extensions come back unchanged.
        if (!icon.endsWith(".png")
                && !icon.endsWith(".jpg")
                && !icon.endsWith(".jpeg")
                && !icon.endsWith(".webp")) {
            return icon;
        }

        // 通过正则分割命名
        String[] names = icon.split("\\.");
        if (names.length <= 1) {
            return icon;
        }

        String head = null;
        String extension = "";
        // Every segment except the last is joined back with dots, and then the suffix is inserted.
        // For example, "a/b.c.png" with code 257 becomes "a/b.c_nn.png".
        for (int i = 0; i < names.length; i++) {
            if (i == names.length - 1) {
                extension = names[i];
            } else if (head == null) {
                head = names[i];
            } else {
                head += ("." + names[i]);
            }
        }
        head += (MiniPanelDeviceStatusUtils.getSplicing(iconType) + "." + extension);
        return head;
    }

    /**
     * 通过设备状态获取图标地址
     *
     * @param wanIsLine      网络是否在线
     * @param deviceIsOpen   设备是否开机
     * @param deviceHasFault 设备是否故障
     * @param iconPath       原图标地址
     * @return 新图标地址
     */
    public static String getIconByStatus(boolean wanIsLine, boolean deviceIsOpen, boolean deviceHasFault, String iconPath) {
        // When wanIsLine is false, the code depends on both open and fault: open with fault → 261,
        // open → 260, closed with fault → 258, closed → 257. When it is true, fault is ignored:
        // open → 262, closed → 259.
        int iconType;
        if (!wanIsLine) {
            if (deviceIsOpen) {
                if (deviceHasFault) {
                    iconType = 261;
                } else {
                    iconType = 260;
                }
            } else {
                if (deviceHasFault) {
                    iconType = 258;
                } else {
                    iconType = 257;
                }
            }
        } else if (deviceIsOpen) {
            iconType = 262;
        } else {
            iconType = 259;
        }
        return getIconByType(iconType, iconPath);
    }

    /**
     * 通过设备类型获取图标地址
     *
     * @param iconType 设备类型
     * @param iconPath 要拼接的类型
     * @return 新图标地址
     */
    public static String getIconByType(@IconType int iconType, String iconPath) {
        return iconSplicing(iconType, iconPath);
    }

    /**
     * Works like getCurrentStatusForKey but uses the given key directly as the raw key, with no
     * template. It returns "" when the key is absent or when anything throws.
     */
    public static String getValueFromKeyArrByKey(Device device, String key) {
        Map<String, String> status = null;
        String currentVaule = "";
        try {
            status = device.getStatus();
            if (status != null) {
                for (Map.Entry<String, String> entry : status.entrySet()) {
                    if (key.equals(entry.getKey())) {
                        String stringBuilder = key +
                                "_PRE_POSE_KEY";
                        String preValue;
                        if (status.containsKey(stringBuilder)) {
                            preValue = status.get(stringBuilder);
                        } else {
                            preValue = "";
                        }
                        currentVaule = StringUtil.isBlank(preValue) ? entry.getValue() : preValue;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return currentVaule;
    }

    /**
     * 是否禁用显示
     *
     * @return
     */
    public static boolean isDisable(Device device) {
        if (device == null) {
            return false;
        }
        Map<String, String> statusInformation = device.getStatus();
        String powerKey = "";
        String powerValue = "";
        try {
            // The key is the first non-null key and the value is the first non-null value, each
            // found separately in iteration order. They are guaranteed to come from the same entry
            // only for a single-entry map. If this throws, powerKey stays "", which triggers the
            // fallback below.
            HashMap<String, String> disable = device.getMinorPanelData().getDisable();
            powerKey = getKeyOrNull(disable);
            powerValue = getFirstOrNull(disable);
        } catch (Exception e) {
            LogX.e("XXX", e.getMessage());
            powerValue = "";
        }
        // The fallback to SN_POWER with the value "0" also applies when the disable map is empty,
        // because getKeyOrNull then returns null.
        if (TextUtils.isEmpty(powerKey)) {
            powerKey = "SN_POWER";
            powerValue = "0";
        }
        String status = "";
        if (null != statusInformation && statusInformation.size() > 0) {
            status = statusInformation.get(powerKey);
        }
        return StringUtil.equals(status, powerValue);
    }

    /**
     * A null device counts as warning, but an exception counts as no warning. Any faultWarn value
     * other than blank or "0" means a warning.
     */
    public static boolean isWarn(Device device) {
        if (device == null) {
            return true;
        }
        try {
            Map<String, String> status = device.getStatus();
            String currentVaule = "";
            if (status != null) {
                for (Map.Entry<String, String> entry : status.entrySet()) {
                    if ("faultWarn".equals(entry.getKey())) {
                        currentVaule = entry.getValue();
                        break;
                    }
                }
            }
            if (StringUtil.isBlank(currentVaule) || currentVaule.equals("0")) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null for an empty map or a map whose values are all null, and throws on a null map,
     * which isDisable catches.
     */
    private static String getFirstOrNull(Map<String, String> map) {
        String first = null;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            first = entry.getValue();
            if (first != null) {
                break;
            }
        }
        return first;
    }

    /**
     * Same rule as getFirstOrNull, applied to keys instead of values.
     */
    private static String getKeyOrNull(Map<String, String> map) {
        String key = null;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            key = entry.getKey();
            if (key != null) {
                break;
            }
        }
        return key;
    }

    public static Map<String, String> getOpenQuickPrevValue(Device device, String statusKey) {
        Map<String, String> result = new HashMap<>();
        String currentVaule = getCurrentStatusForKey(device, statusKey);
        if (TextUtils.isEmpty(currentVaule)) {
            return result;
        }
        MinipanelTemplate quickOperation = device.getMinorPanelData();
        if (quickOperation != null && quickOperation.getKeys() != null && quickOperation.getKeys().get(statusKey) != null) {
            int index = -1;
            List<QuickOperationTemplateKeysKey1Value> values = quickOperation.getKeys().get(statusKey).getValues();
            String key = quickOperation.getKeys().get(statusKey).getKey();
            for (int i = 0; i < ListUtils.getSize(values); i++) {
                QuickOperationTemplateKeysKey1Value value = values.get(i);
                if (currentVaule.equals(value.getV())) {
                    index = i;
                    break;
                }
            }
            if (-1 == index) {
                return null;
            }
            // Wraps backwards. With values [a,b,c], a current value of a gives index -1, so the
            // last value c is chosen. A value that is not found has already returned null above.
            index = index - 1;
            if (index <= -1) {
                result.put(key, values.get(ListUtils.getSize(values) - 1).getV());
            } else {
                result.put(key, values.get(index).getV());
            }
            return result;
        }
        return null;
    }

    /**
     * A null device counts as shut down, which matches isWarn's handling of null.
     */
    public static boolean isShutdown(Device device) {
        if (device == null) {
            return true;
        }
        Map<String, String> statusInformation = device.getStatus();
        String powerValue = "";
        String key = "SN_POWER";
        try {
            key = device.getQuickOperationTemplate().getKeys().getKey1().getKey();
            if (statusInformation != null) {
                for (Map.Entry<String, String> entry : statusInformation.entrySet()) {
                    if (key.equals(entry.getKey())) {
                        powerValue = entry.getValue();
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        // A non-empty status map is decided by the template power key (SN_POWER when the template
        // cannot be read) == "0". A null or empty map compares
        // the still-empty powerValue with "0", which gives false.
        String status = powerValue;
        if (null != statusInformation && statusInformation.size() > 0) {
            status = statusInformation.get(key);
        }
        return StringUtil.equals(status, "0");
    }
}
