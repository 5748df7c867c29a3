/*
 * Holds a place's id, name, address and city name as strings. It is Parcelable so the place can be
 * written to a Parcel and rebuilt.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiInfoBean implements Parcelable {

    private String address;
    private String cityName;
    private String poiId;
    private String poiName;
    /**
     * Used when the object is filled through setters; every field is null until set.
     */
    public PoiInfoBean() {
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public static final Creator<PoiInfoBean> CREATOR = new Creator<PoiInfoBean>() {
        @Override
        public PoiInfoBean createFromParcel(Parcel source) {
            return new PoiInfoBean(source);
        }

        @Override
        public PoiInfoBean[] newArray(int size) {
            return new PoiInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order is poiId, poiName, address, cityName, which differs from the
        // declaration order. The constructor reads the same sequence, so any field that is added
        // or moved must change in both methods, or values land in the wrong fields.
        dest.writeString(this.poiId);
        dest.writeString(this.poiName);
        dest.writeString(this.address);
        dest.writeString(this.cityName);
    }

    public PoiInfoBean(Parcel in) {
        this.poiId = in.readString();
        this.poiName = in.readString();
        this.address = in.readString();
        this.cityName = in.readString();
    }
}
