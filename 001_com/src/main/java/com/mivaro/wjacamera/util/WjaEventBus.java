/*
 * Carries one integer business type code, set and read through its accessor pair.
 */
package com.mivaro.wjacamera.util;

/**
 * 包含交易类型<br/>
 */

public class WjaEventBus {
    private int businessType;

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
