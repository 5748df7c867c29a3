/*
 * Carries a server reply whose payload is one UploadInfoBean, alongside the ret and msg fields
 * that HttpBaseBean supplies, and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle data, ret and msg in the same
 * order, because a Parcel is read back by position. CREATOR is how the framework reaches that
 * private constructor.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.recipe.UploadInfoBean;

/**
 * 上传信息返回bean
 */
public class HttpUploadInfoBean extends HttpBaseBean implements Parcelable {

    private UploadInfoBean data;

    public UploadInfoBean getData() {
        return data;
    }

    public void setData(UploadInfoBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HttpUploadInfoBean{" +
                "data=" + data +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HttpUploadInfoBean)) return false;
        if (!super.equals(o)) return false;

        HttpUploadInfoBean bean = (HttpUploadInfoBean) o;

        // Null-safe comparison: two null payloads count as equal, while a null payload and a
        // non-null one never do.
        if (data != null ? !data.equals(bean.data) : bean.data != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the payload hash into the base hash with the usual 31 multiplier. A null payload
        // adds 0, which keeps hashCode consistent with equals.
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited ret and msg are written here directly rather than through the parent,
        // after the payload.
        dest.writeParcelable(this.data, 0);
        dest.writeString(this.ret);
        dest.writeString(this.msg);
    }

    public HttpUploadInfoBean() {
    }

    private HttpUploadInfoBean(Parcel in) {
        // Reads in exactly the order writeToParcel wrote. The UploadInfoBean class loader lets the
        // nested Parcelable be located.
        this.data = in.readParcelable(UploadInfoBean.class.getClassLoader());
        this.ret = in.readString();
        this.msg = in.readString();
    }

    public static final Creator<HttpUploadInfoBean> CREATOR = new Creator<HttpUploadInfoBean>() {
        @Override
        public HttpUploadInfoBean createFromParcel(Parcel source) {
            return new HttpUploadInfoBean(source);
        }

        @Override
        public HttpUploadInfoBean[] newArray(int size) {
            return new HttpUploadInfoBean[size];
        }
    };
}
