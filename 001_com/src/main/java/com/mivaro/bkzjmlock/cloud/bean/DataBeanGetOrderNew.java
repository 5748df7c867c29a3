/*
 * Serializable holder for one order record, with every field kept as a string exactly as set and a
 * toString that lists all seven fields for logging. Only the implicit no-arg constructor exists,
 * so every field starts null until a setter assigns it.
 */
package com.mivaro.bkzjmlock.cloud.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field makes instances serialized before the change unreadable.
 */
public class DataBeanGetOrderNew implements Serializable {

    private String goodsNo;
    private String rightsCategory;
    /**
     * saveDays and the other count- or date-like fields are plain strings, so nothing here checks
     * their format, and any arithmetic on them needs parsing outside this class.
     */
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
        // Quotes each value, which keeps leading or trailing spaces visible in logs, while null
        // fields appear as the unquoted-looking text null inside quotes.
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
