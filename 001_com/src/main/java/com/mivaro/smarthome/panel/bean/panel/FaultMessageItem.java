/*
 * Serializable pair of an integer alertType and a faultMessage string. PanelInfo keeps instances
 * of it in its faultMessageMap, keyed by string.
 */
package com.mivaro.smarthome.panel.bean.panel;

import java.io.Serializable;

public class FaultMessageItem implements Serializable {
    private int alertType;
    private String faultMessage;

    public int getAlertType() {
        return alertType;
    }

    public String getFaultMessage() {
        return faultMessage;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public void setFaultMessage(String faultMessage) {
        this.faultMessage = faultMessage;
    }

}
