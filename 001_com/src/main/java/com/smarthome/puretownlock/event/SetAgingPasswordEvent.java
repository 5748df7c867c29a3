/*
 * Pairs a status string with a PuretownCommonPwdBean in pwdBean. The sample bean has no index or
 * type, so those bean fields may be null here.
 */
package com.smarthome.puretownlock.event;

public class SetAgingPasswordEvent {
    /**
     * status : true
     * pwdBean : {"zone":"Asia/Shanghai","startTime":"1490025600","password":"012345","endTime":"1490025600"}
     */

    private String status;
    private PuretownCommonPwdBean pwdBean;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PuretownCommonPwdBean getPwdBean() {
        return pwdBean;
    }

    public void setPwdBean(PuretownCommonPwdBean pwdBean) {
        this.pwdBean = pwdBean;
    }

}
