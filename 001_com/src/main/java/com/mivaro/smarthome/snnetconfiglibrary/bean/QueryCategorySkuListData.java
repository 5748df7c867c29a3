/*
 * One sku row of the category sku list: its code, name, icon, model id and unit count, a bind type
 * with a text description, a connection type and whether authorisation is needed. It has no
 * behaviour; values come from the response parser and are read through the getters.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean;

public class QueryCategorySkuListData {
    /**
     * A numeric code whose readable form is bindTypeDesc. The two are set independently, so
     * nothing keeps them consistent.
     */
    private int bindType;
    private String bindTypeDesc;
    private int connectionType;
    /**
     * Held as a String rather than a boolean, so callers must compare the exact text the server
     * sends.
     */
    private String isNeedAuth;
    private String modelId;
    private String skuCode;
    private String skuIconUrl;
    private String skuName;
    /**
     * Defaults to 0 when absent, whereas QueryTopModelListData starts its count at -1, so code
     * handling both types cannot detect a missing count the same way.
     */
    private int skuNum;

    public int getBindType() {
        return bindType;
    }

    public String getBindTypeDesc() {
        return bindTypeDesc;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public String getIsNeedAuth() {
        return isNeedAuth;
    }

    public String getModelId() {
        return modelId;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public String getSkuIconUrl() {
        return skuIconUrl;
    }

    public String getSkuName() {
        return skuName;
    }

    public int getSkuNum() {
        return skuNum;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public void setBindTypeDesc(String bindTypeDesc) {
        this.bindTypeDesc = bindTypeDesc;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public void setIsNeedAuth(String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setSkuIconUrl(String skuIconUrl) {
        this.skuIconUrl = skuIconUrl;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }
}
