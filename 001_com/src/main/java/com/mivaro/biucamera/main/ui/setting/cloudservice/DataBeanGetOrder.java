/*
 * Serializable holder for order details (expiry time, product type, remaining time, save days and
 * a try flag), each with a plain getter and setter and no defaults beyond Java's zero and null.
 */
package com.mivaro.biucamera.main.ui.setting.cloudservice;

import java.io.Serializable;

public class DataBeanGetOrder implements Serializable {
    private String expireTime;
    private int productType;
    private String remainTime;
    /**
     * Stored as an int here, unlike the String saveDays of DataBeanProjects.
     */
    private int saveDays;
    private int tryFlag;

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
