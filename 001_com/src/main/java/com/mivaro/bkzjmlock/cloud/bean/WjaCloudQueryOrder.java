/*
 * Wraps a list response: code, desc and time strings sit beside a list of nested DataBean records,
 * each carrying six string order fields. Both levels are Serializable, so the whole response can
 * be serialized as long as the list implementation supports it. Nothing here ties data to code, so
 * data is null whenever it was never set, whatever code holds.
 */
package com.mivaro.bkzjmlock.cloud.bean;

import java.io.Serializable;
import java.util.List;

public class WjaCloudQueryOrder implements Serializable {

    private String code;
    private String desc;
    private String time;
    /**
     * getData returns this list itself rather than a copy, so changes made through it affect this
     * response.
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
     * DataBean implements Serializable, so Java serialization of the outer object also covers
     * the entries in data. Being static, DataBean needs no enclosing
     * WjaCloudQueryOrder instance to exist.
     */
    public static class DataBean implements Serializable {

        /**
         * DataBean has the same fields as DataBeanGetOrderNew except createTime, so converting
         * between the two must leave createTime unset or supply it separately.
         */
        private String goodsNo;
        private String rightsCategory;
        private String saveDays;
        private String rightsEndTime;
        private String monthFlag;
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
