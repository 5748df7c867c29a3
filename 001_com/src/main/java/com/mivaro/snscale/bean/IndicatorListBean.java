/*
 * Mutable holder for one indicator that can be passed between Android components through a Parcel.
 * writeToParcel and the Parcel constructor move all eleven fields in one fixed order: the nine
 * strings, then the range list, then the toggle flag. The two must stay in step field by field, or
 * every later value is misread. Null strings and a null range list survive the round trip. Besides
 * the parcel code, the class is only getters and setters with no checks.
 */
package com.mivaro.snscale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One body-composition indicator of a weighing: value, unit, result band and advice; a row flagged
 * controlView is the list's expand/collapse toggle instead.
 */
public class IndicatorListBean implements Parcelable {
    /**
     * No-arg constructor for building instances directly; every field starts null, and controlView
     * starts false.
     */
    public IndicatorListBean() {
    }

    /**
     * Read order must match writeToParcel exactly.
     */
    protected IndicatorListBean(Parcel in) {
        indicatorKey = in.readString();
        indicatorName = in.readString();
        indicatorValue = in.readString();
        indicatorUnit = in.readString();
        indicatorResult = in.readString();
        rangeName = in.readString();
        indicatorDesc = in.readString();
        indicatorNote = in.readString();
        time = in.readString();
        // Each element is rebuilt through IndicatorResultRangeBean.CREATOR; a null list written by
        // writeTypedList comes back as null.
        indicatorResultRange = in.createTypedArrayList(IndicatorResultRangeBean.CREATOR);
        // The flag travels as a single byte, so any nonzero byte reads as true.
        controlView = in.readByte() != 0;
    }

    public static final Creator<IndicatorListBean> CREATOR = new Creator<IndicatorListBean>() {
        @Override
        public IndicatorListBean createFromParcel(Parcel in) {
            return new IndicatorListBean(in);
        }

        @Override
        public IndicatorListBean[] newArray(int size) {
            return new IndicatorListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them.
        dest.writeString(indicatorKey);
        dest.writeString(indicatorName);
        dest.writeString(indicatorValue);
        dest.writeString(indicatorUnit);
        dest.writeString(indicatorResult);
        dest.writeString(rangeName);
        dest.writeString(indicatorDesc);
        dest.writeString(indicatorNote);
        dest.writeString(time);
        // Each element is written through its own writeToParcel, in list order.
        dest.writeTypedList(indicatorResultRange);
        // Written as 1 or 0 to pair with the != 0 test on reading.
        dest.writeByte((byte) (controlView ? 1 : 0));
    }


    /**
     * These fields are declared after the parcel code; declaration order has no effect, because
     * the two parcel methods alone fix the order.
     */
    private String indicatorKey;
    private String indicatorName;
    private String indicatorValue;
    private String indicatorUnit;
    private String indicatorResult;
    private String rangeName;
    private String indicatorDesc;
    private String indicatorNote;
    private String time;
    /**
     * Null until set, and null again after a parcel round trip if it was null before.
     */
    private List<IndicatorResultRangeBean> indicatorResultRange;
    /**
     * False for an ordinary indicator row; true marks the list's expand/collapse toggle row.
     */
    private boolean controlView;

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

    public String getIndicatorDesc() {
        return indicatorDesc;
    }

    public void setIndicatorDesc(String indicatorDesc) {
        this.indicatorDesc = indicatorDesc;
    }

    public String getIndicatorNote() {
        return indicatorNote;
    }

    public void setIndicatorNote(String indicatorNote) {
        this.indicatorNote = indicatorNote;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<IndicatorResultRangeBean> getIndicatorResultRange() {
        return indicatorResultRange;
    }

    public void setIndicatorResultRange(List<IndicatorResultRangeBean> indicatorResultRange) {
        this.indicatorResultRange = indicatorResultRange;
    }

    public boolean isControlView() {
        return controlView;
    }

    public void setControlView(boolean controlView) {
        this.controlView = controlView;
    }
}
