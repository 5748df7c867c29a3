package com.mivaro.smarthome.topicmodule.bean;

/** The community server's common answer: code ("0" when it succeeded), desc and the server time. */
public class CommonRsp {

    private String code;
    private String desc;
    private String time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
