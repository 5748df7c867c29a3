/*
 * Carries a success flag and a list whose element type is FingerprintListEvent.PasswordBean, so
 * each entry has weekTime, index, startTime, endTime and type strings. The list is stored and
 * returned as given, and it stays null until setList is called.
 */
package com.smarthome.puretownlock.event;

import java.util.List;

public class AgingListEvent {

    /**
     * success : true
     * list : [{"endTime":"1622091600","startTime":"1621839000","type":"时段密码"},{"endTime":"1622091600","startTime":"1621839000","type":"时段密码"}]
     */

    private boolean success;
    private List<FingerprintListEvent.PasswordBean> list;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<FingerprintListEvent.PasswordBean> getList() {
        return list;
    }

    public void setList(List<FingerprintListEvent.PasswordBean> list) {
        this.list = list;
    }

    /**
     * Prints the list through its own toString, which formats each entry with
     * PasswordBean.toString.
     */
    @Override
    public String toString() {
        return "AgingListEvent{" +
                "success=" + success +
                ", list=" + list +
                '}';
    }

}
