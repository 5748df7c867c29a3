package com.mivaro.deviceconfignetwork.util;

import java.util.HashMap;
import java.util.Map;

public class BindDeviceProductManager {

    private static volatile BindDeviceProductManager instance;

    public static BindDeviceProductManager getInstance() {
        if (instance == null) {
            synchronized (BindDeviceProductManager.class) {
                if (instance == null) {
                    BindDeviceProductManager manager = new BindDeviceProductManager();
                    manager.setBindModeMapProduct();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * Null until setBindModeMapProduct runs, which getInstance does before returning the instance.
     */
    private Map<String, String> bindModeMapProduct = null;

    /**
     * Callers must handle null. For example, "ap" and "ZigBee" are names BindDeviceBindTypeManager
     * can return, but neither has an entry here.
     */
    public String getProductNameByBindMode(String bindMode) {
        return bindModeMapProduct.get(bindMode);
    }

    /**
     * Several modes share one product. "smartlink", "smartlink_joyang" and "diandian" all give
     * SmartlinkProduct, and "46", "snap" and "50" all give SuningAPLinkProduct.
     */
    public void setBindModeMapProduct() {
        bindModeMapProduct = new HashMap<>();
        bindModeMapProduct.put("bestlink", "BestlinkProduct");
        bindModeMapProduct.put("easyconfig", "BroadlinkProduct");
        bindModeMapProduct.put("calderio", "CalderioProduct");
        bindModeMapProduct.put("calderio_hongyan", "CalderioLampHyProduct");
        bindModeMapProduct.put("calderio_jingmeishi", "CalderioAirCleanerJmsProduct");

        bindModeMapProduct.put("smartlink", "SmartlinkProduct");
        bindModeMapProduct.put("smartlink_haier", "UHomeHaierProduct");
        bindModeMapProduct.put("smartlink_joyang", "SmartlinkProduct");

        bindModeMapProduct.put("station", "LittleSwanProduct");
        bindModeMapProduct.put("alnetro", "AlnetroProduct");
        bindModeMapProduct.put("evrivex", "EvriVexProduct");
        bindModeMapProduct.put("53iq_bind", "Udp53IQConfigProduct");

        bindModeMapProduct.put("elink", "FastProvisionAtmelProduct");
        bindModeMapProduct.put("ezconnect_changhong", "EZConnectChanghongProduct");
        bindModeMapProduct.put("diandian", "SmartlinkProduct");
        bindModeMapProduct.put("evrivex_qcom", "EvriVexProduct");
        bindModeMapProduct.put("smartconfig_dl", "IxraLinProduct");
        bindModeMapProduct.put("snlink", "SnLinkProduct");

        // The numeric keys "48", "7", "46", "47", "51", "50" and "55" match bind-type codes in
        // BindDeviceBindTypeManager, so these modes also resolve when the code is passed instead
        // of the name.
        bindModeMapProduct.put("48", "LSlinkProduct");


        bindModeMapProduct.put("7", "YSCameraLinkProduct");
        bindModeMapProduct.put("46", "SuningAPLinkProduct");
        bindModeMapProduct.put("snap", "SuningAPLinkProduct");

        bindModeMapProduct.put("47", "SnBleLinkProduct");

        bindModeMapProduct.put("51", "WjaCameraProduct");
        bindModeMapProduct.put("50", "SuningAPLinkProduct");
        // The name "snapLocal" and its code "50" resolve to different products.
        bindModeMapProduct.put("snapLocal", "SnLocalAndApLinkProduct");

        bindModeMapProduct.put("55", "TuyaPlatProduct");
    }
}
