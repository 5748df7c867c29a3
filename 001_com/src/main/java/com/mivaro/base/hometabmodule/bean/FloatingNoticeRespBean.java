/*
 * Wraps a floating-notice response as code, desc and time strings with a single FloatingNoticeBean
 * in data; it has only getters and setters and no toString of its own.
 */
package com.mivaro.base.hometabmodule.bean;

public class FloatingNoticeRespBean {

    private String code;
    private String desc;
    private String time;
    /**
     * Null until setData is called, so callers must check it before reading the notice.
     */
    private FloatingNoticeBean data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public FloatingNoticeBean getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setData(FloatingNoticeBean data) {
        this.data = data;
    }



}
