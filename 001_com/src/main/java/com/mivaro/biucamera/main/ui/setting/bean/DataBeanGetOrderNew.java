/*
 * Holds one order record as plain string fields with getters, setters and a toString for logging.
 * It implements Serializable, so it can travel in a Bundle or Intent as a whole object. All
 * values, including times and day counts, stay as strings, so callers parse them themselves.
 */
package com.mivaro.biucamera.main.ui.setting.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing fields
 * breaks reading previously serialized copies.
 */
public class DataBeanGetOrderNew implements Serializable {

    private String goodsNo;
    private String rightsCategory;
    private String saveDays;
    private String rightsEndTime;
    private String monthFlag;
    private String createTime;
    private String payChannel;

    public String getCreateTime() {
        return createTime;
    }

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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    @Override
    public String toString() {
        return "DataBeanGetOrderNew{" +
                "goodsNo='" + goodsNo + '\'' +
                ", rightsCategory='" + rightsCategory + '\'' +
                ", saveDays='" + saveDays + '\'' +
                ", rightsEndTime='" + rightsEndTime + '\'' +
                ", monthFlag='" + monthFlag + '\'' +
                ", createTime='" + createTime + '\'' +
                ", payChannel='" + payChannel + '\'' +
                '}';
    }
}
