/*
 * Turns numeric bind-type codes, passed as strings, into bind-mode names using a lookup table
 * shared by the whole process. getInstance builds the single instance with double-checked locking
 * and fills its table before publishing it, so getBindTypeDescByBindType never reads a null map
 * through that path. Codes without an entry fall back to "calderio".
 */
package com.mivaro.deviceconfignetwork.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class BindDeviceBindTypeManager {

    /**
     * Volatile so that a thread which sees a non-null instance also sees the map that was filled
     * before the assignment.
     */
    private static volatile BindDeviceBindTypeManager instance;

    public static BindDeviceBindTypeManager getInstance() {
        if (instance == null) {
            synchronized (BindDeviceBindTypeManager.class) {
                if (instance == null) {
                    // The instance is built and filled in a local variable first, so the
                    // unsynchronized outer check can never return an object whose map is still
                    // null.
                    BindDeviceBindTypeManager manager = new BindDeviceBindTypeManager();
                    manager.setBindTypeMapBindTypeName();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * Null until setBindTypeMapBindTypeName runs; getInstance always calls it before handing the
     * instance out.
     */
    private Map<String, String> bindTypeMapBindTypeDesc = null;


    public String getBindTypeDescByBindType(String bindType) {
        String bindTypeDesc = bindTypeMapBindTypeDesc.get(bindType);
        // TextUtils.isEmpty catches both a missing key and a null bindType, since HashMap accepts
        // a null key and returns null for it. For example, "9" has no entry and yields "calderio",
        // the same name as code "4".
        if (TextUtils.isEmpty(bindTypeDesc)) {
            bindTypeDesc = "calderio";
        }
        return bindTypeDesc;
    }

    /**
     * Each call creates a new map that replaces the previous one rather than adding to it.
     */
    public void setBindTypeMapBindTypeName() {
        bindTypeMapBindTypeDesc = new HashMap<>();
        bindTypeMapBindTypeDesc.put("1", "ap");
        bindTypeMapBindTypeDesc.put("2", "bestlink");
        bindTypeMapBindTypeDesc.put("3", "easyconfig");
        bindTypeMapBindTypeDesc.put("4", "calderio");
        bindTypeMapBindTypeDesc.put("5", "calderio_hongyan");
        bindTypeMapBindTypeDesc.put("6", "calderio_jingmeishi");
        bindTypeMapBindTypeDesc.put("7", "ezviz");
        bindTypeMapBindTypeDesc.put("8", "gmt");
        // Codes are not contiguous: 9, 32 to 43 and 45 have no entry, so they take the default.
        bindTypeMapBindTypeDesc.put("10", "smartlink");
        bindTypeMapBindTypeDesc.put("11", "smartlink_haier");
        bindTypeMapBindTypeDesc.put("12", "smartlink_joyang");
        bindTypeMapBindTypeDesc.put("13", "station");
        bindTypeMapBindTypeDesc.put("14", "ZigBee");
        bindTypeMapBindTypeDesc.put("15", "BT");
        bindTypeMapBindTypeDesc.put("16", "softap_haier");
        bindTypeMapBindTypeDesc.put("17", "alnetro");
        bindTypeMapBindTypeDesc.put("18", "evrivex");
        bindTypeMapBindTypeDesc.put("19", "snbind");
        bindTypeMapBindTypeDesc.put("20", "53iq_bind");
        bindTypeMapBindTypeDesc.put("21", "elink");
        bindTypeMapBindTypeDesc.put("22", "ezconnect_changhong");
        bindTypeMapBindTypeDesc.put("23", "qcom4004_midea");
        bindTypeMapBindTypeDesc.put("24", "smartconfig");
        bindTypeMapBindTypeDesc.put("25", "diandian");
        bindTypeMapBindTypeDesc.put("26", "evrivex_qcom");
        bindTypeMapBindTypeDesc.put("27", "smartconfig_dl");
        bindTypeMapBindTypeDesc.put("28", "snlink");
        bindTypeMapBindTypeDesc.put("29", "smartconfig_oge");
        bindTypeMapBindTypeDesc.put("30", "UconTV_config");
        bindTypeMapBindTypeDesc.put("31", "qr_de_bindonly");
        // Keys from 44 up are put out of order, which HashMap ignores. Each key is distinct, so no
        // later put overwrites an earlier one.
        bindTypeMapBindTypeDesc.put("44", "snLocal");
        bindTypeMapBindTypeDesc.put("47", "snble");
        bindTypeMapBindTypeDesc.put("46", "snap");

        bindTypeMapBindTypeDesc.put("50", "snapLocal");
        bindTypeMapBindTypeDesc.put("51", "WJADeviceBindType");
        bindTypeMapBindTypeDesc.put("52", "snbt");
        bindTypeMapBindTypeDesc.put("55", "tuya");
        bindTypeMapBindTypeDesc.put("49", "midea");
        bindTypeMapBindTypeDesc.put("53", "snqr2d");
        bindTypeMapBindTypeDesc.put("54", "ppqr");
        bindTypeMapBindTypeDesc.put("48", "calrovia");
    }
}
