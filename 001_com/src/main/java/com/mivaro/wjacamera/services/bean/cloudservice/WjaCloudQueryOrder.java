package com.mivaro.wjacamera.services.bean.cloudservice;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable envelope for an order query: code, desc and time as Strings, and data as a list of
 * the nested DataBean records. DataBean holds six String fields per order with plain accessors.
 * Neither type contains logic, so fields left unset stay null. The comments show two forms of
 * code, "0" in the example payload and PA00000 beside the field.
 */
public class WjaCloudQueryOrder implements Serializable {

    /**
     * code : 0
     * desc : 查询订单信息成功[queryOrder execute success]
     * time : 1547056385317
     * data : [{"goodsNo":"S00002","monthFlag":"1","rightsCategory":"1","rightsEndTime":"1550997592000","saveDays":"0","payChannel":"0"}]
     */

    private String code;//PA00000
    private String desc;//描述
    private String time;//1485420000000
    /**
     * data is null until it is set, and getData returns the stored reference rather than a copy.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The class is static, so instances can exist without an outer WjaCloudQueryOrder.
     */
    public static class DataBean implements Serializable {
        /**
         * goodsNo : S00002
         * monthFlag : 1
         * rightsCategory : 1
         * rightsEndTime : 1550997592000
         * saveDays : 0
         * payChannel : 0
         */

        private String goodsNo;
        private String monthFlag;
        private String rightsCategory;
        /**
         * rightsEndTime is kept as a String of digits, and this class does no conversion.
         */
        private String rightsEndTime;
        private String saveDays;
        /**
         * payChannel is a String here, while WjaCloudSubmitOrderRequest stores it as an int.
         */
        private String payChannel;

        public String getGoodsNo() {
            return goodsNo;
        }

        public String getMonthFlag() {
            return monthFlag;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public String getRightsCategory() {
            return rightsCategory;
        }

        public String getRightsEndTime() {
            return rightsEndTime;
        }

        public String getSaveDays() {
            return saveDays;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public void setMonthFlag(String monthFlag) {
            this.monthFlag = monthFlag;
        }

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }

        public void setRightsCategory(String rightsCategory) {
            this.rightsCategory = rightsCategory;
        }

        public void setRightsEndTime(String rightsEndTime) {
            this.rightsEndTime = rightsEndTime;
        }

        public void setSaveDays(String saveDays) {
            this.saveDays = saveDays;
        }
    }
}
