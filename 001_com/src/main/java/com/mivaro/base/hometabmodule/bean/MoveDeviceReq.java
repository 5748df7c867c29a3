/*
 * Request for moving devices, holding an order type and a list of device id strings, and able to
 * travel through an Android Parcel. writeToParcel writes orderType, then deviceIdList, and the
 * Parcel constructor reads them back in that same order, so the two must change together. CREATOR
 * builds instances through that constructor.
 */
package com.mivaro.base.hometabmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 移动设备到房间或不被中请求参数
 */

public class MoveDeviceReq implements Parcelable {

    public MoveDeviceReq() {

    }
    private String orderType;                  //移动类型
    private List<String> deviceIdList;           //设备编号

    public List<String> getDeviceIdList() {
        return deviceIdList;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setDeviceIdList(List<String> deviceIdList) {
        this.deviceIdList = deviceIdList;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of the requested size filled with nulls.
     */
    public static final Creator<MoveDeviceReq> CREATOR = new Creator<MoveDeviceReq>() {
        @Override
        public MoveDeviceReq createFromParcel(Parcel in) {
            return new MoveDeviceReq(in);
        }

        @Override
        public MoveDeviceReq[] newArray(int size) {
            return new MoveDeviceReq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderType);
        parcel.writeStringList(deviceIdList);
    }

    public MoveDeviceReq(Parcel in) {
        orderType = in.readString();
        // createStringArrayList returns a new ArrayList whatever List type was written, and gives
        // null back when a null list was written.
        deviceIdList = in.createStringArrayList();
    }

}
