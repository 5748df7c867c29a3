/*
 * Has the same shape as ChangeAgingPasswordEvent: a status string plus a PuretownCommonPwdBean in
 * changePwdBean. Both are stored by reference without checks, so a caller that changes the bean
 * after setting it also changes what readers see.
 */
package com.smarthome.puretownlock.event;

public class ChangeFingerprintEvent {
    /**
     * status : true
     * changePwdBean : {"isPropertyOnly":false,"type":"永久密码","startTime":"1489939200","password":"234478","zone":"Asia/Shanghai","index":"0015","endTime":"1489939200"}
     */

    private String status;
    private PuretownCommonPwdBean changePwdBean;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PuretownCommonPwdBean getChangePwdBean() {
        return changePwdBean;
    }

    public void setChangePwdBean(PuretownCommonPwdBean changePwdBean) {
        this.changePwdBean = changePwdBean;
    }

}
