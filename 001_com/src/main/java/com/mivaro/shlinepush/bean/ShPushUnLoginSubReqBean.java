/*
 * Builds the subscription request sent before login: six strings, with no account or familyId.
 * appCode is the only field with a getter. The others can only be set, or carried through a
 * Parcel.
 */
package com.mivaro.shlinepush.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @describe : 正式发布-未登录订阅推送
 */
public class ShPushUnLoginSubReqBean implements Parcelable {


    private String clientType;
    private String city;
    private String version;
    private String channelNo;
    private String appCode;
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The write order differs from the field declaration order: token, clientType, version,
     * channelNo, city, appCode. It also differs from the login request, where city comes before
     * version, so the two parcel layouts cannot be read as each other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.clientType);
        dest.writeString(this.version);
        dest.writeString(this.channelNo);
        dest.writeString(this.city);
        dest.writeString(this.appCode);
    }

    public ShPushUnLoginSubReqBean() {
    }

    /**
     * Mirrors writeToParcel, including reading city after channelNo. Since all fields are Strings,
     * a mismatch would swap values silently rather than fail.
     */
    public ShPushUnLoginSubReqBean(Parcel in) {
        this.token = in.readString();
        this.clientType = in.readString();
        this.version = in.readString();
        this.channelNo = in.readString();
        this.city = in.readString();
        this.appCode = in.readString();
    }

    public static final Creator<ShPushUnLoginSubReqBean> CREATOR = new Creator<ShPushUnLoginSubReqBean>() {
        @Override
        public ShPushUnLoginSubReqBean createFromParcel(Parcel source) {
            return new ShPushUnLoginSubReqBean(source);
        }

        @Override
        public ShPushUnLoginSubReqBean[] newArray(int size) {
            return new ShPushUnLoginSubReqBean[size];
        }
    };
}
