/*
 * Holds one device state as a code and its value. It is parcelable so it can travel between
 * components, and it is the element type of PushType1ContentBean's state list.
 */
package com.mivaro.smarthome.rnlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceStateBean implements Parcelable{
    private String state;//状态码
    private String value;//对应的value

    public DeviceStateBean() {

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

    /**
     * equals and hashCode use only the state code, so list lookups such as indexOf match an entry
     * with the same code whatever its value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceStateBean)) return false;

        DeviceStateBean that = (DeviceStateBean) o;

        return state != null ? state.equals(that.state) : that.state == null;
    }

    /**
     * Stricter check that also needs equal values; on each field two nulls count as equal.
     */
    public boolean equalsCustom(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceStateBean)) return false;

        DeviceStateBean that = (DeviceStateBean) o;

        if (state != null ? !state.equals(that.state) : that.state != null) return false;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        int result = state != null ? state.hashCode() : 0;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // State is written before value; the Parcel constructor has to read them in that same
        // order.
        dest.writeString(this.state);
        dest.writeString(this.value);
    }

    private DeviceStateBean(Parcel in) {
        this.state = in.readString();
        this.value = in.readString();
    }

    /**
     * Factory that rebuilds instances from a Parcel and creates typed arrays.
     */
    public static final Creator<DeviceStateBean> CREATOR = new Creator<DeviceStateBean>() {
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
