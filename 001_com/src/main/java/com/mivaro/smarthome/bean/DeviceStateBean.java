/*
 * Holds a state/value pair of strings that can be passed between Android components as a
 * Parcelable. It offers two notions of equality: equals and hashCode look only at state, so
 * hash-based collections treat entries with the same state as one, while equalsCustom also
 * compares value. writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceStateBean implements Parcelable {

    private String state;
    private String value;

    /**
     * Matches on state alone: {state "a", value "1"} equals {state "a", value "2"}. A null state
     * equals only another null state.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceStateBean)) return false;

        DeviceStateBean that = (DeviceStateBean) o;

        return state != null ? state.equals(that.state) : that.state == null;
    }

    /**
     * A stricter test that needs both state and value to match, treating two nulls as equal, so
     * the two objects in the equals example are unequal here.
     */
    public boolean equalsCustom(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceStateBean)) return false;

        DeviceStateBean that = (DeviceStateBean) o;

        if (state != null ? !state.equals(that.state) : that.state != null) return false;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    /**
     * Hashes state only, as equals compares, counting null as 0.
     */
    @Override
    public int hashCode() {
        int result = state != null ? state.hashCode() : 0;
        return result;
    }

    public String getState() {
        return state;
    }

    public String getValue() {
        return value;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "DeviceStateBean{" +
                "state='" + state + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes state first and then value; the Parcel constructor reads them back in the same
        // order, so reordering one side without the other swaps the fields.
        dest.writeString(this.state);
        dest.writeString(this.value);
    }

    public DeviceStateBean() {
    }

    private DeviceStateBean(Parcel in) {
        this.state = in.readString();
        this.value = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by its name CREATOR to rebuild instances from a Parcel, so
     * it must keep that name and stay public static.
     */
    public static final Parcelable.Creator<DeviceStateBean> CREATOR = new Parcelable.Creator<DeviceStateBean>() {
        @Override
        public DeviceStateBean createFromParcel(Parcel source) {
            return new DeviceStateBean(source);
        }

        @Override
        public DeviceStateBean[] newArray(int size) {
            return new DeviceStateBean[size];
        }
    };
}
