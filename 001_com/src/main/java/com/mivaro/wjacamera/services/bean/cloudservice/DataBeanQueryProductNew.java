package com.mivaro.wjacamera.services.bean.cloudservice;

import java.io.Serializable;

/**
 * Serializable record of one opened right. rightsCategory is an int, and goodsNo, monthFlag,
 * rightsEndTime and saveDays are Strings.
 */
public class DataBeanQueryProductNew implements Serializable {

    /**
     * goodsNo : S00002
     * monthFlag : 1
     * rightsCategory : 2
     * rightsEndTime : 1550997592000
     * saveDays : 0
     */

    private String goodsNo;

    private String monthFlag; //1 月售
    private int rightsCategory; // 0x01 - 钻石/视频回看服务
    private String rightsEndTime; //权益结束时间
    private String saveDays; //存储天数

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getMonthFlag() {
        return monthFlag;
    }

    public int getRightsCategory() {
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

    /**
     * Only goodsNo and rightsCategory have writers named with set.
     */
    public void setRightsCategory(int rightsCategory) {
        this.rightsCategory = rightsCategory;
    }

    /**
     * This one-argument getMonthFlag overload stores the value, as do the two overloads below.
     * They are the only writers of monthFlag, rightsEndTime and saveDays.
     */
    public void getMonthFlag(String monthFlag) {
        this.monthFlag = monthFlag;
    }

    public void getRightsEndTime(String rightsEndTime) {
        this.rightsEndTime = rightsEndTime;
    }

    public void getSaveDays(String saveDays) {
        this.saveDays = saveDays;
    }

}
