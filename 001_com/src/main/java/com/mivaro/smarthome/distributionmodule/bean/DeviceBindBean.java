package com.mivaro.smarthome.distributionmodule.bean;

import java.io.Serializable;

/**
 * The product being configured, handed from screen to screen: its product and model names.
 */
public class DeviceBindBean implements Serializable {
    private String productName;
    private String modelName;

    public String getProductName() {
        return productName;
    }

    public String getModelName() {
        return modelName;
    }
}
