/*
 * Carries one int, businessType, through a getter and a setter; it stays 0 until it is set.
 */
package com.mivaro.bkzjmlock.utils;

public class BiuCameraEventBus {

    private int businessType;


    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }



}
