/*
 * One recommended model: its id, name, icon and channel number, its bind and connection types,
 * whether authorisation is needed, and the sku codes and count belonging to it. It is Serializable
 * with a fixed serialVersionUID, so previously written instances still read back after compatible
 * field changes.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean;

import java.io.Serializable;
import java.util.List;

public class QueryTopModelListData implements Serializable {

    /**
     * Fixed so that adding or removing fields leaves the stream id unchanged. Java serialization
     * then gives new fields default values instead of rejecting older data.
     */
    private static final long serialVersionUID = 313839999968414020L;
    private int bindType;
    private String channelNo;
    private int connectionType;
    private String isNeedAuth;
    private String modelIconUrl;
    private String modelId;
    private String modelName;
    /**
     * Serializing this object also requires the list implementation to be serializable; the String
     * elements already are.
     */
    private List<String> skuCodeList;
    /**
     * -1 marks a count that was never set. A parser that uses the no-argument constructor keeps -1
     * when the key is absent, but Java deserialization runs no field initialisers, so a stream
     * lacking this field yields 0.
     */
    private int skuNum = -1;

    public int getBindType() {
        return bindType;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public String getIsNeedAuth() {
        return isNeedAuth;
    }

    public String getModelIconUrl() {
        return modelIconUrl;
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public List<String> getSkuCodeList() {
        return skuCodeList;
    }

    public int getSkuNum() {
        return skuNum;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public void setIsNeedAuth(String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }

    public void setModelIconUrl(String modelIconUrl) {
        this.modelIconUrl = modelIconUrl;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setSkuCodeList(List<String> skuCodeList) {
        this.skuCodeList = skuCodeList;
    }

    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }
}
