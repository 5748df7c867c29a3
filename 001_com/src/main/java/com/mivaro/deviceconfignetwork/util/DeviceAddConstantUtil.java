/*
 * Holds two lookup tables keyed by bind-mode strings taken by index from
 * DeviceAddConstants.DirectBindModesArray. One table gives a product name that marks the page to
 * open; the other gives a module model-type string. A lazily created single instance holds both
 * tables and a flag. Each table stays null until its setter fills it, so the setter must run
 * before the matching getter. The flag is separate state that callers set and read, and neither
 * setter changes it.
 */
package com.mivaro.deviceconfignetwork.util;

import com.mivaro.smarthome.ui.findDevices.DeviceAddConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：智能设备模块对外常量类
 */

public class DeviceAddConstantUtil {
    private static DeviceAddConstantUtil instance;
    /**
     * Null until setBindModeMapProduct runs; calling getProductNameByBindMode before then throws
     * NullPointerException.
     */
    private Map<String, String> bindModeMapProduct = null;
    private Map<String, String> bindModeMapModelType = null;
    private boolean isSetMap = false;

    /**
     * Gets instance.{获得单例对象}
     *
     * @return the instance
     */
    public static DeviceAddConstantUtil getInstance() {
        // The unlocked check skips locking once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DeviceAddConstantUtil.class) {
                if (instance == null) {
                    instance = new DeviceAddConstantUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 设置Product Map
     */
    public void setBindModeMapProduct() {
        // Each call replaces the table with a new map. Only the listed indexes get an entry, so a
        // bind mode at any other index, such as index 0, returns null. Indexes 10, 12 and 25 share
        // one product name, as do 18 and 26. If two array entries hold the same string, the later
        // put wins.
        bindModeMapProduct = new HashMap<>();
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[2], "BestlinkProduct");
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[3], "BroadlinkProduct");
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[4], "CalderioProduct");
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[5], "CalderioLampHyProduct");
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[6], "CalderioAirCleanerJmsProduct");
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[10], "SmartlinkProduct");
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[11], "UHomeHaierProduct");
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[12], "SmartlinkProduct");
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[13], "LittleSwanProduct");
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[17], "AlnetroProduct");
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[18], "EvriVexProduct");
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[21], "FastProvisionAtmelProduct");
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[22], "EZConnectChanghongProduct");
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[25], "SmartlinkProduct");
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[26], "EvriVexProduct");
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[27], "IxraLinProduct");
        bindModeMapProduct.put(DeviceAddConstants.DirectBindModesArray[28], "SnLinkProduct");
    }

    /**
     * 通过bindmode获取需要跳转到的页面的标识
     */
    public String getProductNameByBindMode(String bindmode) {
        // Returns null for a bind mode with no entry, and for a null key, since HashMap allows
        // one.
        return bindModeMapProduct.get(bindmode);
    }

    /**
     * BIND_MODE和模块modeltype的对应关系
     */
    public void setBindModeMapModelType() {
        // Reading index 31 means the array needs at least 32 entries, otherwise
        // ArrayIndexOutOfBoundsException is thrown. An empty string stored here is a real value
        // and differs from the null returned for an unknown bind mode.
        bindModeMapModelType = new HashMap<>();
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[0], "0");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[1], "");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[2], "19");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[3], "20");
        // Indexes 4, 5 and 6 all map to "3", so the model type alone cannot tell these three bind
        // modes apart.
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[4], "3");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[5], "3");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[6], "3");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[7], "");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[8], "7");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[9], "8");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[10], "4");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[11], "2");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[12], "4");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[13], "18");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[14], "17");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[15], "");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[16], "2");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[17], "15");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[18], "10");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[19], "25");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[20], "22");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[21], "14");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[22], "13");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[23], "1");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[24], "12");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[25], "11");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[26], "10");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[27], "9");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[28], "26");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[29], "");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[30], "");
        bindModeMapModelType.put(DeviceAddConstants.DirectBindModesArray[31], "28");
        // This key is a literal rather than an array entry, so getModelTypeByBindMode("snLocal")
        // returns "44". If an array entry also equals "snLocal", this later put replaces its
        // value.
        bindModeMapModelType.put("snLocal", "44");//苏宁局域网配网方式
    }

    /**
     * 通过bindmode获取模块modeltype,来区分模块
     */
    public String getModelTypeByBindMode(String bindmode) {
        // Like getProductNameByBindMode, this needs its setter to have run first. Results are
        // strings, not parsed numbers.
        return bindModeMapModelType.get(bindmode);
    }

    /**
     * Reports only what setMap last stored. It starts false and is not tied to whether either
     * table has been filled.
     */
    public boolean isSetMap() {
        return isSetMap;
    }

    public void setMap(boolean setMap) {
        isSetMap = setMap;
    }

}
