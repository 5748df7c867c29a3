/*
 * Wraps a single PuretownCommonPwdBean. getFingerPrintBean returns null until setFingerPrintBean
 * has been called.
 */
package com.smarthome.puretownlock.event;

public class InputFingerprintEvent {
    private PuretownCommonPwdBean fingerPrintBean;

    public PuretownCommonPwdBean getFingerPrintBean() {
        return fingerPrintBean;
    }

    public void setFingerPrintBean(PuretownCommonPwdBean fingerPrintBean) {
        this.fingerPrintBean = fingerPrintBean;
    }

}
