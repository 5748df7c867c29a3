/*
 * Response envelope with a code, a description and a time as strings around a FileRespDataBean
 * payload. It is filled and read through plain accessors, and no field is checked or defaulted.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

public class FileRespBean {

    private String code;
    private FileRespDataBean data;
   private String desc;
    private String time;

    public String getCode() {
        return code;
    }

    public FileRespDataBean  getData() {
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

    public void setData(FileRespDataBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
