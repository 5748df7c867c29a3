/*
 * Server reply holding a list of DeviceAddSepcificCategoryBean, made Parcelable. It hands the
 * inherited fields to HttpBaseBean's Parcel constructor and writeToParcel first, then reads or
 * appends the list, so reading and writing stay in the same order.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.DeviceAddSepcificCategoryBean;

import java.util.List;

public class TopDeviceCategoryResp extends HttpBaseBean implements Parcelable {
    protected TopDeviceCategoryResp(Parcel in) {
        super(in);
        // Must follow super(in) because the base fields come before the list in the Parcel. Each
        // element is rebuilt through that element type's CREATOR.
        data = in.createTypedArrayList(DeviceAddSepcificCategoryBean.CREATOR);
    }

    private List<DeviceAddSepcificCategoryBean> data;

    public List<DeviceAddSepcificCategoryBean> getData() {
        return data;
    }

    public void setData(List<DeviceAddSepcificCategoryBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TopDeviceCategoryResp{" +
                "data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is written as a marker that createTypedArrayList reads back as null, so a
        // null payload survives the round trip.
        dest.writeTypedList(data);
    }

    public TopDeviceCategoryResp() {
    }

    public static final Parcelable.Creator<TopDeviceCategoryResp> CREATOR = new Parcelable.Creator<TopDeviceCategoryResp>() {
        @Override
        public TopDeviceCategoryResp createFromParcel(Parcel source) {
            return new TopDeviceCategoryResp(source);
        }

        @Override
        public TopDeviceCategoryResp[] newArray(int size) {
            return new TopDeviceCategoryResp[size];
        }
    };
}
