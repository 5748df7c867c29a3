/*
 * Response envelope with three string header fields (code, message, time) and a body of generic
 * type T. It implements Parcelable: writeToParcel writes only the three header strings, and the
 * Parcel constructor reads them back in the same order. responseData is not written, so a bean
 * rebuilt by CREATOR has a null body.
 */
package com.mivaro.smarthome.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpItapigBaseBean<T> implements Parcelable{
    /**
     * Return codes are Strings, so compare them with equals against getResponseCode(), not with
     * ==.
     */
    public static final String RET_CODE_ONE = "1";

    public static final String RET_CODE_TWO = "2";

    public static final String RET_CODE_THREE = "3";

    public static final String RET_CODE_FOUR = "4";

    public static final String RET_FAILURE = "-1";

    public static final String RET_SUCCESS = "0";

    // Header
    private String responseCode;
    private String responseMsg;
    private String responseTime;

    // Body
    private T responseData;

    public String getResponseCode() {
        return this.responseCode;
    }

    public T getResponseData() {
        return this.responseData;
    }

    public String getResponseMsg() {
        return this.responseMsg;
    }

    public String getResponseTime() {
        return this.responseTime;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseData(T responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * Uses the raw type, so a bean from createFromParcel has no T bound, and its data is null
     * anyway.
     */
    public static final Parcelable.Creator<HttpItapigBaseBean> CREATOR = new Parcelable.Creator<HttpItapigBaseBean>() {
        @Override
        public HttpItapigBaseBean createFromParcel(Parcel in) {
            return new HttpItapigBaseBean(in);
        }

        @Override
        public HttpItapigBaseBean[] newArray(int size) {
            return new HttpItapigBaseBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor. Reordering either side
     * swaps the header values.
     */
    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeString(responseCode);
        out.writeString(responseMsg);
        out.writeString(responseTime);
    }

    public HttpItapigBaseBean(Parcel in) {
        this.responseCode = in.readString();
        this.responseMsg = in.readString();
        this.responseTime = in.readString();
    }

    public HttpItapigBaseBean() {

    }
}
