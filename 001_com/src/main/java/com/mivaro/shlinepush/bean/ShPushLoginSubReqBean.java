/*
 * Builds the request for subscribing to push after login and passes it between components as a
 * Parcelable. It holds eight strings, each with a setter and a getter. writeToParcel and the
 * Parcel constructor use one shared order: token, account, clientType, city, version, channelNo,
 * appCode, familyId.
 */
package com.mivaro.shlinepush.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @describe : 正式发布-登陆后订阅推送
 */
public class ShPushLoginSubReqBean implements Parcelable {


    private String token;
    private String account;
    private String clientType;
    private String city;
    private String version;
    private String channelNo;
    private String appCode;

    /**
     * Last in the parcel layout. Adding new fields after it in both parcel methods leaves the
     * positions of the existing fields unchanged.
     */
    private String familyId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public String getClientType() {
        return clientType;
    }

    public String getCity() {
        return city;
    }

    public String getVersion() {
        return version;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getFamilyId() {
        return familyId;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Every field goes through writeString, which accepts null, and the matching readString
     * returns null for it. Unset fields therefore round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.account);
        dest.writeString(this.clientType);
        dest.writeString(this.city);
        dest.writeString(this.version);
        dest.writeString(this.channelNo);
        dest.writeString(this.appCode);
        dest.writeString(this.familyId);
    }

    public ShPushLoginSubReqBean() {
    }

    /**
     * Must read in the exact order writeToParcel writes. Otherwise values shift into neighbouring
     * fields without any error, because every field has the same String type.
     */
    public ShPushLoginSubReqBean(Parcel in) {
        this.token = in.readString();
        this.account = in.readString();
        this.clientType = in.readString();
        this.city = in.readString();
        this.version = in.readString();
        this.channelNo = in.readString();
        this.appCode = in.readString();
        this.familyId = in.readString();
    }

    /**
     * The platform uses this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ShPushLoginSubReqBean> CREATOR = new Parcelable.Creator<ShPushLoginSubReqBean>() {
        @Override
        public ShPushLoginSubReqBean createFromParcel(Parcel source) {
            return new ShPushLoginSubReqBean(source);
        }

        @Override
        public ShPushLoginSubReqBean[] newArray(int size) {
            return new ShPushLoginSubReqBean[size];
        }
    };
}
