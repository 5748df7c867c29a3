/*
 * Holds a server response envelope of five strings plus a nested result object, and moves it
 * through a Parcel. The nested result in turn carries member base info, so one writeToParcel call
 * serializes the whole tree. The reads in the Parcel constructor follow the write order exactly.
 */
package com.mivaro.base.login.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

public class SuningUserBean implements Parcelable{
    /**
     * 服务器返回数据状态
     */
    private String status;

    /**
     * 状态码
     */
    private String code;

    /** 状态信息 */
    private String msg;

    /** 版本号 */
    private String v;

    /** 接口名 */
    private String api;

    /** 返回结果 */
    private SuningUserResult result;


    /**
     * This is the only constructor and it takes a Parcel, so an instance comes from CREATOR or
     * from code that already holds a Parcel.
     */
    public SuningUserBean(Parcel source) {
        this.status = source.readString();
        this.code = source.readString();
        this.msg = source.readString();
        this.v = source.readString();
        this.api = source.readString();
        // Passing the result class's loader lets readParcelable resolve the nested type's CREATOR;
        // a null result written by writeParcelable comes back as null here.
        this.result = source.readParcelable(SuningUserResult.class.getClassLoader());
    }

    public String getApi() {
        return api;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SuningUserResult getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getV() {
        return v;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(SuningUserResult result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setV(String v) {
        this.v = v;
    }

    public static final Creator<SuningUserBean> CREATOR = new Creator<SuningUserBean>() {
        @Override
        public SuningUserBean createFromParcel(Parcel source) {
            return new SuningUserBean(source);
        }

        @Override
        public SuningUserBean[] newArray(int size) {
            return new SuningUserBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.code);
        dest.writeString(this.msg);
        dest.writeString(this.v);
        dest.writeString(this.api);
        // writeParcelable records the nested object's class name before its fields, and flags are
        // passed on so the nested writeToParcel runs in the same context.
        dest.writeParcelable(this.result, flags);
    }
}
