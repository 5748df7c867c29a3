/*
 * Pairs the HttpBaseBean response fields with one DeviceAddDetailBean. Parceling writes the base
 * fields and then the nested bean. The private Parcel constructor reads them back in that order
 * through super(in) and the detail bean's class loader. equals and hashCode fold the detail into
 * the base class results.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.DeviceAddDetailBean;

public class HttpQueryDeviceAddDetailBean extends HttpBaseBean implements Parcelable {

    private DeviceAddDetailBean data;

    public HttpQueryDeviceAddDetailBean() {

    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Flags are passed as 0, not the incoming flags; a null data writes a null marker that
        // readParcelable turns back into null.
        dest.writeParcelable(data, 0);
    }

    private HttpQueryDeviceAddDetailBean(Parcel in) {
        // super(in) must consume exactly the base fields so that the detail read next starts at
        // the right position.
        super(in);
        this.data = in.readParcelable(DeviceAddDetailBean.class.getClassLoader());
    }

    public static final Creator<HttpQueryDeviceAddDetailBean> CREATOR =
            new Creator<HttpQueryDeviceAddDetailBean>() {
                @Override
                public HttpQueryDeviceAddDetailBean createFromParcel(Parcel source) {
                    return new HttpQueryDeviceAddDetailBean(source);
                }

                @Override
                public HttpQueryDeviceAddDetailBean[] newArray(int size) {
                    return new HttpQueryDeviceAddDetailBean[size];
                }
            };

    public DeviceAddDetailBean getData() {
        return data;
    }

    public void setData(DeviceAddDetailBean data) {
        this.data = data;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // A null detail adds 0 to the hash, matching equals, which treats two null details as
        // equal.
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
        // An exact class match, so instances of different subclasses are never equal even with
        // equal data.
        if (getClass() != obj.getClass()) {
            return false;
        }
        HttpQueryDeviceAddDetailBean other = (HttpQueryDeviceAddDetailBean) obj;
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
        // Prints only data; the inherited response fields are left out.
        return "HttpQueryDeviceAddDetailBean [data=" + data + "]";
    }

}
