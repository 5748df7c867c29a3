/*
 * Serializable pair of strings, uuidSec and pid, with a fixed serialVersionUID. Both stay null
 * until set, and nothing checks them.
 */
package com.mivaro.smarthome.bean.socket;

import java.io.Serializable;

public class InputPswData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuidSec;
    private String pid;

    public String getUuidSec() {
        return uuidSec;
    }

    public void setUuidSec(String uuidSec) {
        this.uuidSec = uuidSec;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
