package com.mivaro.smarthome.commonlib.task;

/** The common shape of the app server's answers: code ("0" is success), desc, and data. */
public class MyHttpBaseBean {
    private String code;
    private String desc;
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
