/*
 * Envelope that GsonUtils fills from the trend reply. BloodTrendModel accepts it only when code
 * equals the string "0"; any other code, including a missing one, sends desc to the failure
 * callback.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.bean;

public class TrendDataRespBean {
    private String code;
    private TrendDataBean data;
    private String desc;
    private String time;

    public String getCode() {
        return code;
    }

    public TrendDataBean getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(TrendDataBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
