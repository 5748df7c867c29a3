/*
 * Holds one category entry for a list: model id, connection and bind types, machine count, name,
 * code and icon URL. All are exposed through plain getters and setters with no validation.
 */
package com.mivaro.smarthome.bean;

public class QueryCategorySkuListData {

    private String modelId;// 品类的品类id
    /**
     * connectionType and bindType are raw ints; this class gives their values no meaning, and both
     * default to 0.
     */
    private int connectionType;
    private int bindType;
    /**
     * A primitive int, so an absent count reads as 0 rather than null.
     */
    private int skuNum;// 此品类的机器个数
    private String skuName;// 品类的品类名称
    private String skuCode;
    private String skuIconUrl;

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public int getSkuNum() {
        return skuNum;
    }

    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getSkuIconUrl() {
        return skuIconUrl;
    }

    public void setSkuIconUrl(String skuIconUrl) {
        this.skuIconUrl = skuIconUrl;
    }

}
