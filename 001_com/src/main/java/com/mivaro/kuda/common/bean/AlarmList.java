package com.mivaro.kuda.common.bean;

import java.io.Serializable;
import java.util.List;

public class AlarmList implements Serializable {
    private String alarm;

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

}
