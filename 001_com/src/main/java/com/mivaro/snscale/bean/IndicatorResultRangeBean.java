/*
 * A Parcelable holder for one scale band's name and value, so band lists can pass between Android
 * components in a Bundle or Intent. The parcel constructor and writeToParcel read and write the
 * two strings in one fixed order.
 */
package com.mivaro.snscale.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One band of an indicator's scale: its name and the result value it stands for.
 */
public class IndicatorResultRangeBean implements Parcelable {
    public IndicatorResultRangeBean() {
    }

    /**
     * Reads rangeName and then rangeValue, the same order writeToParcel writes them. If either
     * side swaps the order, each value lands in the other field.
     */
    protected IndicatorResultRangeBean(Parcel in) {
        rangeName = in.readString();
        rangeValue = in.readString();
    }

    /**
     * Parcel and Bundle use this to rebuild single instances and typed arrays of this class.
     */
    public static final Creator<IndicatorResultRangeBean> CREATOR = new Creator<IndicatorResultRangeBean>() {
        @Override
        public IndicatorResultRangeBean createFromParcel(Parcel in) {
            return new IndicatorResultRangeBean(in);
        }

        @Override
        public IndicatorResultRangeBean[] newArray(int size) {
            return new IndicatorResultRangeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rangeName);
        dest.writeString(rangeValue);
    }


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
