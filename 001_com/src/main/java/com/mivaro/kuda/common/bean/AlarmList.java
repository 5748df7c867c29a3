/*
 * Wraps a list of Alarm entries in one field named alarm, with a getter and setter.
 */
package com.mivaro.kuda.common.bean;

import java.io.Serializable;
import java.util.List;

public class AlarmList implements Serializable {
    private List<Alarm> alarm;

    public List<Alarm> getAlarm() {
        return alarm;
    }

    public void setAlarm(List<Alarm> alarm) {
        this.alarm = alarm;
    }

}
