package com.mivaro.smarthome.sensorpanelmodule.bean;

/** One reading of a sensor in a day's list: its alarm flag ("1" = alarm), status text and time. */
public class ItemBean {
    private String flag;
    private String status;
    private String time;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
