/*
 * Holds a service mode and a fault type side by side as four strings: the mode's id and
 * description, and the fault type's code and description. Nothing links the two pairs beyond
 * sitting in one object, and no setter checks or parses its value.
 */
package com.mivaro.afterservice.model;

import java.io.Serializable;

/**
 * One way of service (repair, install ...) for a goods category, with the fault type it stands for.
 */
public class ServiceModelBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String modeId;
    private String modeDesc;
    /**
     * Code and description are stored apart, so changing one leaves the other as it was.
     */
    private String faultTypeCode;
    private String faultTypeDesc;

    public String getModeId() {
        return modeId;
    }

    public void setModeId(String modeId) {
        this.modeId = modeId;
    }

    public String getModeDesc() {
        return modeDesc;
    }

    public void setModeDesc(String modeDesc) {
        this.modeDesc = modeDesc;
    }

    public String getFaultTypeCode() {
        return faultTypeCode;
    }

    public void setFaultTypeCode(String faultTypeCode) {
        this.faultTypeCode = faultTypeCode;
    }

    public String getFaultTypeDesc() {
        return faultTypeDesc;
    }

    public void setFaultTypeDesc(String faultTypeDesc) {
        this.faultTypeDesc = faultTypeDesc;
    }
}
