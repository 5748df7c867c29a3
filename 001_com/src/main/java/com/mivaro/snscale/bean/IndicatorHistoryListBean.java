/*
 * Plain holder for one indicator of a past weighing: its key, display name, value, unit, result
 * and range name, all kept as strings with no parsing or validation. Unlike IndicatorListBean it
 * is not Parcelable and carries no description, note, time or range list.
 */
package com.mivaro.snscale.bean;

/**
 * One indicator of a past weighing.
 */
public class IndicatorHistoryListBean {

    /**
     * The key and the display name are separate fields, so renaming the shown name leaves the key
     * unchanged.
     */
    private String indicatorKey;
    private String indicatorName;
    /**
     * The value is held as a string, so numeric use needs parsing by the caller.
     */
    private String indicatorValue;
    private String indicatorUnit;
    private String indicatorResult;
    private String rangeName;

    public String getIndicatorKey() {
        return indicatorKey;
    }

    public void setIndicatorKey(String indicatorKey) {
        this.indicatorKey = indicatorKey;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public String getIndicatorValue() {
        return indicatorValue;
    }

    public void setIndicatorValue(String indicatorValue) {
        this.indicatorValue = indicatorValue;
    }

    public String getIndicatorUnit() {
        return indicatorUnit;
    }

    public void setIndicatorUnit(String indicatorUnit) {
        this.indicatorUnit = indicatorUnit;
    }

    public String getIndicatorResult() {
        return indicatorResult;
    }

    public void setIndicatorResult(String indicatorResult) {
        this.indicatorResult = indicatorResult;
    }

    public String getRangeName() {
        return rangeName;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }
}
