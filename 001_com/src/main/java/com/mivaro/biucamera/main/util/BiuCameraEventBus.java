/*
 * Holds one integer business type, read and written through a plain getter and setter.
 */
package com.mivaro.biucamera.main.util;

public class BiuCameraEventBus {
    private int businessType;

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
