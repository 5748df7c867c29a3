/*
 * A serializable record of one scale measurement: five ints data1 to data5, an int weight, the
 * recordDay text and the measureUserId. The ints are primitives, so an unset one reads 0, while
 * the strings stay null.
 */
package com.mivaro.bluetooth.senssunfatscale2.bean;

import java.io.Serializable;
import java.util.List;

public class MeasureData implements Serializable {
    /**
     * Field names matter: ReflectUtils matches fields between the scale's beans by name, so
     * renaming one changes what it is copied to or from.
     */
    private int data1;

    public int getData1() {
        return data1;
    }

    public void setData1(int data1) {
        this.data1 = data1;
    }

    private int data2;

    public int getData2() {
        return data2;
    }

    public void setData2(int data2) {
        this.data2 = data2;
    }

    private int data3;

    public int getData3() {
        return data3;
    }

    public void setData3(int data3) {
        this.data3 = data3;
    }

    private int data4;

    public int getData4() {
        return data4;
    }

    public void setData4(int data4) {
        this.data4 = data4;
    }

    private int data5;

    public int getData5() {
        return data5;
    }

    public void setData5(int data5) {
        this.data5 = data5;
    }

    private int weight;

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    private String recordDay;

    public String getRecordDay() {
        return recordDay;
    }

    public void setRecordDay(String recordDay) {
        this.recordDay = recordDay;
    }

    /** The owner id of the user whose page was showing when the record arrived. */
    private String measureUserId;

    /**
     * Only written through a method here; reflection over fields, as ReflectUtils does it, still
     * reads it without a getter.
     */
    public void setMeasureUserId(String measureUserId) {
        this.measureUserId = measureUserId;
    }

}
