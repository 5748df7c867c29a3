/*
 * Declares product keys as String constants, each equal to its own name, so a key can be compared
 * with equals or used as a switch case label. Interface fields are implicitly public static final,
 * and nothing here links these keys to the BindType codes.
 */
package com.mivaro.smarthome.app.binddevice;

/**
 * Desc: 自定义产品
 */
public interface BindProduct {
    /**
     * These compile-time constants are copied into the class files of code that uses them, so
     * changing a value means recompiling those callers.
     */
    String YSCameraLinkProduct = "YSCameraLinkProduct";
    String LSlinkProduct = "LSlinkProduct";
    String UHomeHaierProduct = "UHomeHaierProduct";
    String EvriVexProduct = "EvriVexProduct";
    String CalderioProduct = "CalderioProduct";
    String SmartlinkProduct = "SmartlinkProduct";
    String BroadlinkProduct = "BroadlinkProduct";
    String AlnetroProduct = "AlnetroProduct";
    String Udp53IQConfigProduct = "Udp53IQConfigProduct";
    String CalderioLampHyProduct = "CalderioLampHyProduct";
    String CalderioAirCleanerJmsProduct = "CalderioAirCleanerJmsProduct";
    String WjaCameraProduct = "WjaCameraProduct";
    String SnBleLinkProduct = "SnBleLinkProduct";
    String FastProvisionAtmelProduct = "FastProvisionAtmelProduct";
    String SnLinkProduct = "SnLinkProduct";
    String SuningAPLinkProduct = "SuningAPLinkProduct";
    String IxraLinProduct = "IxraLinProduct";
    String SnLocalAndApLinkProduct = "SnLocalAndApLinkProduct";
    String LittleSwanProduct = "LittleSwanProduct";
    String BestlinkProduct = "BestlinkProduct";
    String EZConnectChanghongProduct = "EZConnectChanghongProduct";
    String TuyaPlatProduct = "TuyaPlatProduct";
}
