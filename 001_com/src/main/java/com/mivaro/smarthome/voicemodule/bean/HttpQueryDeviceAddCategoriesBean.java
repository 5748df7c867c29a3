/*
 * Wraps a server reply listing device-add categories: the response fields inherited from
 * HttpBaseBean plus a list of DeviceAddCategoriesBean. The Parcel layout is whatever the
 * superclass writes, followed by a typed list. The private constructor reads ret and msg itself
 * before the list, so the superclass writeToParcel must emit exactly those two strings in that
 * order for reads to line up. equals and hashCode combine the superclass result with list
 * equality, which relies on DeviceAddCategoriesBean's field-by-field equals.
 */
package com.mivaro.smarthome.voicemodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.http.HttpBaseBean;

import java.util.ArrayList;

/**
 * 添加设备主菜单分类查询返回bean
 */
public class HttpQueryDeviceAddCategoriesBean extends HttpBaseBean implements Parcelable {
    /**
     * Starts as an empty list, so getCategorys returns non-null until setCategorys(null) is
     * called.
     */
    private ArrayList<DeviceAddCategoriesBean> data = new ArrayList<DeviceAddCategoriesBean>();

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        HttpQueryDeviceAddCategoriesBean other = (HttpQueryDeviceAddCategoriesBean) obj;
        if (data == null) {
            if (other.data != null)
                return false;
        } else if (!data.equals(other.data))
            return false;
        return true;
    }


    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public ArrayList<DeviceAddCategoriesBean> getCategorys() {
        return data;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((data == null) ? 0 : data.hashCode());
        return result;
    }


    public void setCategorys(ArrayList<DeviceAddCategoriesBean> categorys) {
        this.data = categorys;
    }

    @Override
    public String toString() {
        return "HttpQueryDeviceAddCategoriesBean [categorys=" + data + "]";
    }

    public HttpQueryDeviceAddCategoriesBean() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes the size, then each element through
        // DeviceAddCategoriesBean.writeToParcel. A null list is written as a -1 marker, which
        // createTypedArrayList turns back into null.
        dest.writeTypedList(data);
    }

    /**
     * Reads the two base strings, then the typed list, mirroring the superclass-then-list order of
     * writeToParcel.
     */
    private HttpQueryDeviceAddCategoriesBean(Parcel p) {
        ret = p.readString();
        msg = p.readString();
        data = p.createTypedArrayList(DeviceAddCategoriesBean.CREATOR);
    }

    public static final Creator<HttpQueryDeviceAddCategoriesBean> CREATOR = new Creator<HttpQueryDeviceAddCategoriesBean>() {

        @Override
        public HttpQueryDeviceAddCategoriesBean[] newArray(int size) {

            return new HttpQueryDeviceAddCategoriesBean[size];
        }

        @Override
        public HttpQueryDeviceAddCategoriesBean createFromParcel(Parcel source) {
            return new HttpQueryDeviceAddCategoriesBean(source);
        }
    };
}
