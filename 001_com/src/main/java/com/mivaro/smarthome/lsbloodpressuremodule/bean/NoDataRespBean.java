package com.mivaro.smarthome.lsbloodpressuremodule.bean;

/**
 * Reply of the blood-pressure calls that return no data: code "0" means done.
 */
public class NoDataRespBean {

    private String code;
    private String desc;
    private String time;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }
}
