/*
 * Maps appliance type codes to enum constants, each carrying a numeric id, a Chinese display name
 * and a short abbreviation. Three lookups resolve a constant: by constant name through valueOf, by
 * abbreviation through a linear scan in declaration order, and by numeric id through a map filled
 * once when the class loads. Every lookup falls back to UNKNOWN instead of returning null.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import com.galdarix.library.common.logging.Logger2;

import java.util.HashMap;
import java.util.Locale;

/**<p>
 * COMMENT:设备类型
 */
public enum uSDKDeviceTypeConst {

    ALL_TYPE(-1, "所有", "ALL"),
    FRIDGE(0x01, "冰箱", "RFR"),
    SPLIT_AIRCONDITION(0x02, "分体空调", "AC"),
    PACKAGE_AIRCONDITION(0x03, "柜机空调", "AC"),
    PULSATOR_WASHING_MACHINE(0x04, "波轮洗衣机", "WM"),
    DRUM_WASHING_MACHINE(0x05, "滚筒洗衣机", "WM"),
    WATER_HEATER(0x06, "电热水器", "EWH"),
    MICRO_WAVE_OVEN(0x07, "微波炉", "MWO"),
    WINE_CABINET(0x08, "酒柜", "CELL"),
    RANGE_HOOD(0x09, "油烟机", "RH"),
    DISH_WASHING_MACHINE(0x0A, "洗碗机", "DW"),
    DISINFECTION_CABINET(0x0B, "消毒柜", "DTC"),
    RESERVE(0x0c, "保留", "RESERVE"),
    COMMERCIAL_AIRCONDITION(0x0d, "商用空调", "BAC"),
    TV(0x0e, "电视", "TV"),
    HOME_ENTERTAINMENT_EQUIPMENT(0x0f, "娱乐设备", "ETM"),
    LIGHTING(0x10, "灯光照明", "LIGHT"),
    SECURITY_EQUIPMENT(0x11, "安全防范", "SECU"),
    VIDEO_SURVEILLANCE(0x12, "视频监控", "VM"),
    SENSOR(0x13, "传感器", "SEN"),
    SMART_HOME(0x14, "智能家居", "SH"),
    MEDICAL_CARE(0x15, "医疗保健", "HC"),
    REFRIDGERATOR(0x16, "冷柜", "IC"),
    MEDICAL_CABINET(0x17, "医用柜", "MED"),
    GAS_WATER_HEATER(0x18, "燃气热水器", "GWH"),
    HEATING_FURNACE(0x19, "采暖炉", "BWH"),
    STEAM_BOX(0x1a, "蒸箱", "SO"),
    COFFEE_MAKER(0x1b, "咖啡机", "CM"),
    WATER_MACHINE(0x1c, "饮水机", "WD"),
    COOKING(0x1d, "灶具", "CU"),
    OVEN(0x1e, "烤箱", "OV"),
    ROUTING_MODULE(0xe1, "路由模块", "RU"),
    CONTROL_TERMINAL(0xf1, "控制终端", "CT"),
    WATER_PURIFIER(0x22, "净水机", "WP"),
    SOLAR_WATER_HEATER(0x1f, "太阳能热水器", "SWH"),
    HEAT_PUMP(0x20, "热泵", "HWH"),
    SMART_ROUTER(0xe2, "智能路由器", "SR"),
    AIR_PURIFIER(0x21, "空气净化器", "AIC"),
    AIR_CUBE(0x33, "空气魔方", "ACB"),

    /**
     * The constants from here on share the abbreviation "???", so getInstanceByAb("???") can only
     * return NEW_WIND_DEVICE, the first of them; several also reuse ids declared above, such as
     * 0x0f, 0x12, 0x11 and 0x21.
     */
    NEW_WIND_DEVICE(0x24, "新风设备", "???"),
    VIDEO_AUDIO(0x0f, "影音娱乐", "???"),
    VIDEO_MONITOR(0x12, "视频监控", "???"),
    KITCHEN_APPLIANCE(0x28, "小厨电", "???"),
    PUBLIC_SERVICE(0x26, "公共服务类", "???"),
    SECURITY_ALARM(0x11, "安防报警", "???"),
    ENV_MONITOR(0x29, "环境监测设备", "???"),
    AIR_PURIFY_DEVICE(0x21, "空气净化设备", "???"),
    OTHER_DEVICE(0x35, "其他", "???"),
    DUST_PROOF(0x27, "除尘设备", "???"),
    WEARABLE_DEVICE(0x32, "可穿戴设备", "???"),
    KETTLE(0x23, "水壶", "???"),
    FLOOR_HEATING_DEVICE(0x25, "地暖设备", "???"),
    GATEWAY(0x30, "网关", "???"),
    ROBOT(0xa1, "机器人", "???"),

    UNKNOWN(0x00, "未知", "XX");

    private final int typeId;
    private final String typeInfo;
    private final String abbreviation;
    /**
     * Keyed by typeId; when two constants share an id, the later put replaces the earlier one, so
     * id 0x0f resolves to VIDEO_AUDIO rather than HOME_ENTERTAINMENT_EQUIPMENT.
     */
    private static HashMap<Integer, uSDKDeviceTypeConst> mDeviceTypeMap = new HashMap<Integer, uSDKDeviceTypeConst>();

    static {
        // values() yields constants in declaration order, and that order decides which constant
        // keeps a shared id in the map.
        for (uSDKDeviceTypeConst deviceType : uSDKDeviceTypeConst.values()) {
            mDeviceTypeMap.put(deviceType.typeId, deviceType);
        }
    }

    uSDKDeviceTypeConst(int typeId, String typeInfo, String abbreviation) {
        this.typeId = typeId;
        this.typeInfo = typeInfo;
        this.abbreviation = abbreviation;
    }


    /**
     * Matches the exact, case-sensitive constant name, e.g. "FRIDGE" but not "fridge" or "RFR";
     * valueOf throws for an unknown name or for null, and both cases become UNKNOWN.
     */
    public static uSDKDeviceTypeConst getInstance(String value) {
        try {
            return valueOf(value);
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    public static uSDKDeviceTypeConst getInstanceByAb(String value) {
        Logger2.debug("getInstanceByAb:" + value);
        if (TextUtils.isEmpty(value)) {
            return UNKNOWN;
        }
        // Upper-casing with Locale.ROOT lets "rfr" match "RFR" whatever the device locale; the
        // scan returns the first match, so "AC" yields SPLIT_AIRCONDITION and "WM" yields
        // PULSATOR_WASHING_MACHINE.
        value = value.toUpperCase(Locale.ROOT);
        for (uSDKDeviceTypeConst deviceType : uSDKDeviceTypeConst.values()) {
            if (deviceType.abbreviation.equals(value)) {
                return deviceType;
            }
        }
        return UNKNOWN;
    }

    public int getId() {
        return typeId;
    }

    public String getValue() {
        return typeInfo;
    }


    /**
     * Ids absent from the map give UNKNOWN; 0x00 is UNKNOWN's own id, and -1 resolves to ALL_TYPE.
     */
    public static uSDKDeviceTypeConst getInstance(int id) {
        uSDKDeviceTypeConst deviceType = mDeviceTypeMap.get(id);
        if (null == deviceType) {
            return UNKNOWN;
        } else {
            return deviceType;
        }
    }
}
