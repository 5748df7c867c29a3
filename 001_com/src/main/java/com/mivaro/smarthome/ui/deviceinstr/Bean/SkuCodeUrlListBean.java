/*
 * Pairs a SKU code with its instruction URL. The adapter builds one pair per successful query and
 * passes the list to DeviceSkuListPopMenu.
 */
package com.mivaro.smarthome.ui.deviceinstr.Bean;

/**
 * Description :JavaBean
 */

public class SkuCodeUrlListBean {
    private String skuCode;
    private String skuUrl;

    public String getSkuCode() {
        return skuCode;
    }

    public String getSkuUrl() {
        return skuUrl;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setSkuUrl(String skuUrl) {
        this.skuUrl = skuUrl;
    }

}
