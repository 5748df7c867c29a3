/*
 * Common reply envelope holding a result code, a description and a server time, with "0" as the
 * success code.
 */
package com.mivaro.smarthome.http;

import java.io.Serializable;

public class OpenBaseResponse implements Serializable {

    /**
     * Gson builds this class through its no-arg constructor, so a reply without a code field keeps
     * "0" and is read as success.
     */
    private String code = "0";//SUCCESS
    private String desc;
    private long srvTime;
    public final static String SUCCESS = "0";

    public OpenBaseResponse(){
        srvTime = System.currentTimeMillis();
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public long getSrvTime() {
        return srvTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSrvTime(long srvTime) {
        this.srvTime = srvTime;
    }
}
