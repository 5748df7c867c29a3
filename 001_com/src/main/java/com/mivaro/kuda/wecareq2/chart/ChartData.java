package com.mivaro.kuda.wecareq2.chart;

/** One point of the step chart: its label under the axis and its value. */
public class ChartData {
    private String date;
    private int value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
