/*
 * Carries a list of OperationBean entries together with the inherited ret and msg values, and
 * passes them between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor must keep one order: the list first, then ret, then msg. CREATOR sends unparcelling
 * to that constructor.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.OperationBean;

import java.util.ArrayList;

public class HttpQueryOperationBean extends HttpBaseBean implements Parcelable{

    /**
     * getData hands out this same list, so a caller's changes to it show up here and in what
     * writeToParcel writes.
     */
    private ArrayList<OperationBean> data = new ArrayList<>();

    public ArrayList<OperationBean> getData() {
        return data;
    }

    // appends to the existing list instead of replacing it
    public void setData(ArrayList<OperationBean> data) {
        if (data != null) {
            this.data.addAll(data);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes through Java serialization, so every OperationBean in it must be
        // Serializable or this call throws.
        dest.writeSerializable(data);
        dest.writeString(ret);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private HttpQueryOperationBean(Parcel in) {
        //noinspection unchecked
        this.data = (ArrayList<OperationBean>) in.readSerializable();
        this.ret = in.readString();
        this.msg = in.readString();
    }

    public HttpQueryOperationBean() {
    }

    @Override
    public String toString() {
        return "HttpQueryOperationBean{" +
                "data=" + data +
                '}';
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HttpQueryOperationBean)) return false;
        // Inherited state is compared first, so two instances with equal lists but different
        // inherited fields are not equal.
        if (!super.equals(o)) return false;

        HttpQueryOperationBean that = (HttpQueryOperationBean) o;

        return data != null ? data.equals(that.data) : that.data == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    public static final Creator<HttpQueryOperationBean> CREATOR = new Creator<HttpQueryOperationBean>() {
        @Override
        public HttpQueryOperationBean createFromParcel(Parcel in) {
            return new HttpQueryOperationBean(in);
        }

        @Override
        public HttpQueryOperationBean[] newArray(int size) {
            return new HttpQueryOperationBean[size];
        }
    };
}
