package com.mivaro.snscale.bean;

/**
 * One band of an indicator's scale: its name and the result value it stands for.
 */
public class IndicatorResultRangeBean {

    private String rangeName;
    private String rangeValue;

    public String getRangeName() {
        return rangeName;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public String getRangeValue() {
        return rangeValue;
    }

    public void setRangeValue(String rangeValue) {
        this.rangeValue = rangeValue;
    }
}
