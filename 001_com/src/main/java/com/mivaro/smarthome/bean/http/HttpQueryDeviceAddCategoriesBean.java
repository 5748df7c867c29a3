/*
 * Adds a list of DeviceAddCategoriesBean entries to the response fields inherited from
 * HttpBaseBean. writeToParcel writes the base fields first and then the typed list. The private
 * Parcel constructor reads ret and msg back, then rebuilds the list with the element CREATOR.
 * equals and hashCode fold the list into the base results, and the accessors expose the list under
 * the name categorys.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.snnetconfiglibrary.task.DeviceAddCategoriesBean;

import java.util.ArrayList;

public class HttpQueryDeviceAddCategoriesBean extends HttpBaseBean implements Parcelable {
    /**
     * Starts as an empty list, so a fresh bean parcels and compares as having no categories;
     * setCategorys may still replace it with null.
     */
    private ArrayList<DeviceAddCategoriesBean> data = new ArrayList<DeviceAddCategoriesBean>();

    public HttpQueryDeviceAddCategoriesBean() {}

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is written as a null marker, which createTypedArrayList turns back into
        // null.
        dest.writeTypedList(data);
    }

    private HttpQueryDeviceAddCategoriesBean(Parcel in) {
        // The two strings are read in this order and must line up with what the base writeToParcel
        // wrote before the list.
        this.ret = in.readString();
        this.msg = in.readString();
        this.data = in.createTypedArrayList(DeviceAddCategoriesBean.CREATOR);
    }

    public static final Creator<HttpQueryDeviceAddCategoriesBean> CREATOR =
            new Creator<HttpQueryDeviceAddCategoriesBean>() {
                @Override
                public HttpQueryDeviceAddCategoriesBean createFromParcel(Parcel source) {
                    return new HttpQueryDeviceAddCategoriesBean(source);
                }

                @Override
                public HttpQueryDeviceAddCategoriesBean[] newArray(int size) {
                    return new HttpQueryDeviceAddCategoriesBean[size];
                }
            };

    public ArrayList<DeviceAddCategoriesBean> getCategorys() {
        return data;
    }

    public void setCategorys(ArrayList<DeviceAddCategoriesBean> categorys) {
        this.data = categorys;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // A null list adds 0, so beans that are equal with null lists also hash alike.
        result = prime * result + ((data == null) ? 0 : data.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // An exact class match, so an instance of another subclass never equals this one, even
        // with the same list.
        if (getClass() != obj.getClass()) {
            return false;
        }
        HttpQueryDeviceAddCategoriesBean other = (HttpQueryDeviceAddCategoriesBean) obj;
        if (data == null) {
            if (other.data != null) {
                return false;
            }
        } else if (!data.equals(other.data)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the list; the inherited fields are left out.
        return "HttpQueryDeviceAddCategoriesBean [categorys=" + data + "]";
    }

}
