/*
 * Wraps a list of DeviceForIndoorBean items on top of HttpBaseBean and adds the list to the
 * parent's equality, hashing and parceling. When parceling, the parent's part is written first and
 * the list after it, and the Parcel constructor reads them back in that same order.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.http.HttpBaseBean;

import java.util.ArrayList;

/**
 * Title: DeviceForIndoorBeanList
 * Description: 用于智能家居场景的设备类型列表
 */

public class DeviceForIndoorBeanList extends HttpBaseBean {
    /**
     * Starts as an empty list, but setData can replace it with null; equals, hashCode and
     * parceling all accept a null list.
     */
    private ArrayList<DeviceForIndoorBean> data = new ArrayList<>();

    public DeviceForIndoorBeanList() {
    }

    public ArrayList<DeviceForIndoorBean> getData() {
        return data;
    }

    public void setData(ArrayList<DeviceForIndoorBean> data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Also requires the parent's equality, so two objects holding equal items but different
        // base fields are unequal.
        if ((o instanceof DeviceForIndoorBeanList) && super.equals(o)) {
            DeviceForIndoorBeanList that = (DeviceForIndoorBeanList) o;
            return data != null ? data.equals(that.data) : that.data == null;

        }

        return false;
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Folds the list hash into the parent hash with multiplier 31, and a null list adds 0.
        hash = 31 * hash + (data != null ? data.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        return "DeviceForIndoorBeanList{" +
                "data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // The typed list is written after the parent's data, matching the constructor, which calls
        // super(parcel) first and then rebuilds the list with DeviceForIndoorBean.CREATOR.
        parcel.writeTypedList(data);
    }

    public static final Parcelable.Creator<DeviceForIndoorBeanList> CREATOR = new Parcelable.Creator<DeviceForIndoorBeanList>() {
        @Override
        public DeviceForIndoorBeanList createFromParcel(Parcel parcel) {
            return new DeviceForIndoorBeanList(parcel);
        }

        @Override
        public DeviceForIndoorBeanList[] newArray(int i) {
            return new DeviceForIndoorBeanList[i];
        }
    };

    protected DeviceForIndoorBeanList(Parcel parcel) {
        super(parcel);
        data = parcel.createTypedArrayList(DeviceForIndoorBean.CREATOR);
    }
}
