/*
 * Pairs a status string with a PuretownCommonPwdBean stored in fingerPrintBean. That field is read
 * through getPwdBean and written through setFingerPrintBean, so code that uses it must look for
 * those two names.
 */
package com.smarthome.puretownlock.event;

public class SetFingerPrintEvent {
    /**
     * status : true
     * fingerPrintBean : {"index":"0028","isPropertyOnly":false,"type":"修改指纹","startTime":"1490025600","password":"012345","zone":"Asia/Shanghai","endTime":"1490025600"}
     */

    private String status;
    private PuretownCommonPwdBean fingerPrintBean;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PuretownCommonPwdBean getPwdBean() {
        return fingerPrintBean;
    }

    public void setFingerPrintBean(PuretownCommonPwdBean fingerPrintBean) {
        this.fingerPrintBean = fingerPrintBean;
    }


}
