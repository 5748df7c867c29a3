/*
 * Serializable order record in which all seven fields, including saveDays and the flags, are
 * Strings. The accessors only read and write the fields, with no parsing or checks, so any numeric
 * meaning is left to the code that reads them.
 */
package com.mivaro.wjacamera.services.bean.cloudservice;

import java.io.Serializable;

public class DataBeanGetOrderNew implements Serializable {
    private String goodsNo;
    /**
     * rightsEndTime and createTime are kept as text. Turning them into time values happens outside
     * this class.
     */
    private String rightsEndTime;
    private String rightsCategory;
    private String createTime;
    /**
     * saveDays is a String here, unlike the int saveDays in DataBeanGetOrder.
     */
    private String saveDays;
    private String payChannel;
    private String monthFlag;

    public String getCreateTime() {
        return this.createTime;
    }

    public String getGoodsNo() {
        return this.goodsNo;
    }

    public String getMonthFlag() {
        return this.monthFlag;
    }

    public String getPayChannel() {
        return this.payChannel;
    }

    public String getRightsCategory() {
        return this.rightsCategory;
    }

    public String getRightsEndTime() {
        return this.rightsEndTime;
    }

    public String getSaveDays() {
        return this.saveDays;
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

}
