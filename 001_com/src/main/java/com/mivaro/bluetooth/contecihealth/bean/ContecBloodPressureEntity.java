/*
 * Holds one blood pressure reading: high, low, pulse and mean values kept as text, plus the
 * measured time as both a string and epoch milliseconds. It is Serializable so a list of readings
 * can be put in a fragment arguments Bundle. It is Comparable so sorting a list puts the newest
 * reading first.
 */
package com.mivaro.bluetooth.contecihealth.bean;

import java.io.Serializable;

/**
 * 血压包类
 *
 */
public class ContecBloodPressureEntity implements Serializable, Comparable<ContecBloodPressureEntity> {

    private static final long serialVersionUID = 313839999968414001L;
    private int mmHgLevel;
    /**
     * mmHgHighValue 高压值
     */
    private String mmHgHighValue;
    /**
     * mmHgLowValue  低压值
     */
    private String mmHgLowValue;

    /**
     * bpmValue 心跳
     */
    private String bpmValue;

    /**
     * mmHgAverageValue 平均压
     */
    private String mmHgAverageValue;

    /**
     * measuredTime String 测量的时间值
     */
    private String measuredTime;
    /**
     * 毫秒
     */
    private long measuredMillis;

    public int getMmHgLevel() {
        return mmHgLevel;
    }

    public void setMmHgLevel(int mmHgLevel) {
        this.mmHgLevel = mmHgLevel;
    }

    public String getMmHgHighValue() {
        return mmHgHighValue;
    }

    public void setMmHgHighValue(String mmHgHighValue) {
        this.mmHgHighValue = mmHgHighValue;
    }

    public String getMmHgLowValue() {
        return mmHgLowValue;
    }

    public void setMmHgLowValue(String mmHgLowValue) {
        this.mmHgLowValue = mmHgLowValue;
    }

    public String getBpmValue() {
        return bpmValue;
    }

    public void setBpmValue(String bpmValue) {
        this.bpmValue = bpmValue;
    }

    public String getMmHgAverageValue() {
        return mmHgAverageValue;
    }

    public void setMmHgAverageValue(String mmHgAverageValue) {
        this.mmHgAverageValue = mmHgAverageValue;
    }

    public String getMeasuredTime() {
        return measuredTime;
    }

    public void setMeasuredTime(String measuredTime) {
        this.measuredTime = measuredTime;
    }

    public long getMeasuredMillis() {
        return measuredMillis;
    }

    public void setMeasuredMillis(long measuredMillis) {
        this.measuredMillis = measuredMillis;
    }

    /**
     * Orders by measuredMillis descending. For this at 1000 ms and another at 2000 ms it returns
     * 1, so Collections.sort places the later reading first. Equal times give 0. A null argument
     * returns 1, so this sorts after it.
     */
    @Override
    public int compareTo(ContecBloodPressureEntity another) {

        if (this == another) {//一样
            return 0;
        } else if (another != null) {
            if (measuredMillis < another.getMeasuredMillis()) {
                return 1;
            } else if (measuredMillis == another.getMeasuredMillis()) {
                return 0;
            } else {
                return -1;
            }
        } else {//另一条数据为空
            return 1;
        }
    }
}
