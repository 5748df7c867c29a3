/*
 * Holds a device-type response as a plain mutable bean. It has code, desc and time strings plus a
 * list of DataBean entries, each describing one device model with its bind and connection types,
 * icon and purchase URLs, id, name and SKU codes. Accessors only read or write fields, with no
 * checks, so nulls and any int values pass through unchanged.
 */
package com.mivaro.bean;

import java.util.List;

public class DeviceTypeBean {

    private String code;
    private String desc;
    private String time;
    /**
     * Stays null until setData is called, and getData returns the stored list itself, not a copy.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Both type fields are plain ints that read 0 until set.
         */
        private int bindType;
        private int connectionType;
        private String modelIconUrl;
        private String modelId;
        private String modelName;
        private String purchaseUrl;
        /**
         * Like data above, this stays null until set and is returned as the same list.
         */
        private List<String> skuCodeList;

        public int getBindType() {
            return bindType;
        }

        public void setBindType(int bindType) {
            this.bindType = bindType;
        }

        public int getConnectionType() {
            return connectionType;
        }

        public void setConnectionType(int connectionType) {
            this.connectionType = connectionType;
        }

        public String getModelIconUrl() {
            return modelIconUrl;
        }

        public void setModelIconUrl(String modelIconUrl) {
            this.modelIconUrl = modelIconUrl;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getPurchaseUrl() {
            return purchaseUrl;
        }

        public void setPurchaseUrl(String purchaseUrl) {
            this.purchaseUrl = purchaseUrl;
        }

        public List<String> getSkuCodeList() {
            return skuCodeList;
        }

        public void setSkuCodeList(List<String> skuCodeList) {
            this.skuCodeList = skuCodeList;
        }
    }
}
