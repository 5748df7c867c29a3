/*
 * Holds one service outlet as four strings: its name, contact phone, business hours and a
 * recommend flag. Each has a plain getter and setter with no checking.
 */
package com.mivaro.afterservice.model.store;

import java.io.Serializable;

/**
 * A service outlet: its name, phone, hours and whether it is recommended.
 */
public class NetServiceDataBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String networkName;
    private String contactPhone;
    /**
     * The hours are kept as one free-text string, and nothing here parses them into times.
     */
    private String businessHours;
    /**
     * A string rather than a boolean; the class defines no values for it.
     */
    private String recommendFlag;

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getRecommendFlag() {
        return recommendFlag;
    }

    public void setRecommendFlag(String recommendFlag) {
        this.recommendFlag = recommendFlag;
    }
}
