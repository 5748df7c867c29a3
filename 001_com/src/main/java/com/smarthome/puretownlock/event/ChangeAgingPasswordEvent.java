/*
 * Pairs a status string with the PuretownCommonPwdBean it refers to. Because status is text,
 * readers must compare it as a string, not as a boolean. changePwdBean stays null until set.
 */
package com.smarthome.puretownlock.event;

public class ChangeAgingPasswordEvent {
    /**
     * status : true
     * changePwdBean : {"isPropertyOnly":false,"type":"永久密码","startTime":"1489939200","password":"210897","zone":"Asia/Shanghai","index":"0002","endTime":"1489939200"}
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
