/*
 * Serializable holder for two strings, pid and uuidSec, with plain accessors and no validation;
 * each stays null until its setter is called.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean.socket;

import java.io.Serializable;

public class InputPswData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pid;
    private String uuidSec;

    public String getPid() {
        return pid;
    }

    public String getUuidSec() {
        return uuidSec;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setUuidSec(String uuidSec) {
        this.uuidSec = uuidSec;
    }
}
