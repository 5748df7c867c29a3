/*
 * Wraps the response of an order query: a time, a code and a description, plus a list of DataBean
 * entries. Each DataBean describes one purchased right by category, month flag, payment channel,
 * end time, storage days and goods number. Every field is a string with plain accessors, so any
 * numeric or date meaning must be parsed by the caller.
 */
package com.mivaro.biucamera.main.ui.cloud.bean;

import java.io.Serializable;
import java.util.List;

public class WjaCloudQueryOrder implements Serializable{

    private String time;
    private String code;
    private String desc;
    /**
     * Null when the response carries no data; callers must check before iterating.
     */
    private List<DataBean> data;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so it can be created and serialized without an outer instance.
     */
    public static class DataBean implements Serializable {

        private String monthFlag; //包月标记
        private String payChannel;
        private String rightsCategory; //0告警，1录像
        /**
         * Stored as text exactly as received; no date parsing happens here.
         */
        private String rightsEndTime;
        private String saveDays; //保存天数
        private String goodsNo; //物品编号

        public String getMonthFlag() {
            return monthFlag;
        }

        public void setMonthFlag(String monthFlag) {
            this.monthFlag = monthFlag;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }

        public String getRightsCategory() {
            return rightsCategory;
        }

        public void setRightsCategory(String rightsCategory) {
            this.rightsCategory = rightsCategory;
        }

        public String getRightsEndTime() {
            return rightsEndTime;
        }

        public void setRightsEndTime(String rightsEndTime) {
            this.rightsEndTime = rightsEndTime;
        }

        public String getSaveDays() {
            return saveDays;
        }

        public void setSaveDays(String saveDays) {
            this.saveDays = saveDays;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }
    }
}
