/*
 * Serializable holder for one purchased-service record: five private fields with plain getters and
 * setters, and no logic or validation.
 */
package com.mivaro.wjacamera.services.bean.cloudservice;

import java.io.Serializable;

/**
 * 查询已经购买的服务列表数据 的类
 */

public class DataBeanGetOrder implements Serializable {

    /**
     * expireTime : 1582857600000
     * productType : 1
     * remainTime : 9
     * saveDays : 15
     * tryFlag : 1
     */

    private String expireTime;//到期时间
    /**
     * productType is an int, so it reads 0 when it was never set.
     */
    private int productType;
    /**
     * remainTime is kept as a String, unlike the three int fields around it.
     */
    private String remainTime;//剩余天数
    private int saveDays;//保存天数 15 30  种
    /**
     * Unset int fields read 0, so a tryFlag of 0 cannot be told apart from a missing value.
     */
    private int tryFlag;//1 已经使用

    public String getExpireTime() {
        return expireTime;
    }
    public int getProductType() {
        return productType;
    }
    public String getRemainTime() {
        return remainTime;
    }
    public int getSaveDays() {
        return saveDays;
    }
    public int getTryFlag() {
        return tryFlag;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public void setSaveDays(int saveDays) {
        this.saveDays = saveDays;
    }

    public void setTryFlag(int tryFlag) {
        this.tryFlag = tryFlag;
    }
}
