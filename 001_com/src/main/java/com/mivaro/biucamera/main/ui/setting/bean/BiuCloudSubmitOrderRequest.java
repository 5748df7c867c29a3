/*
 * Carries the twelve string fields of an order submission and can be passed between Android
 * components as a Parcelable. Callers fill it through setters after the empty constructor.
 * writeToParcel and the Parcel constructor must stay in the same field order, because Parcel data
 * has no field names. CREATOR rebuilds instances from a Parcel.
 */
package com.mivaro.biucamera.main.ui.setting.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提交订单入参
 */
public class BiuCloudSubmitOrderRequest implements Parcelable {
    /**
     * Every field is a String and may be null; writeString and readString carry null through a
     * Parcel unchanged.
     */
    private String userType;
    private String goodsNo;
    private String goodsNum;
    private String applt;
    private String deviceId;
    private String phoneId;
    private String payWay;
    private String terminalType;
    private String source;
    private String goodsType;
    private String priceForm;
    private String rightsNo;

    /**
     * Empty constructor used before filling fields with the setters.
     */
    public BiuCloudSubmitOrderRequest() {
    }

    public String getApplt() {
        return applt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public String getPriceForm() {
        return priceForm;
    }

    public String getRightsNo() {
        return rightsNo;
    }

    public String getSource() {
        return source;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public String getUserType() {
        return userType;
    }

    public void setApplt(String applt) {
        this.applt = applt;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public void setPriceForm(String priceForm) {
        this.priceForm = priceForm;
    }

    public void setRightsNo(String rightsNo) {
        this.rightsNo = rightsNo;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Prints all twelve fields in quotes; an unset field appears as 'null'.
     */
    @Override
    public String toString() {
        return "WjaCloudSubmitOrderRequest{" +
                "userType='" + userType + '\'' +
                ", goodsNo='" + goodsNo + '\'' +
                ", goodsNum='" + goodsNum + '\'' +
                ", applt='" + applt + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", phoneId='" + phoneId + '\'' +
                ", payWay='" + payWay + '\'' +
                ", terminalType='" + terminalType + '\'' +
                ", source='" + source + '\'' +
                ", goodsType='" + goodsType + '\'' +
                ", priceForm='" + priceForm + '\'' +
                ", rightsNo='" + rightsNo + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero because the object holds no file descriptors.
        return 0;
    }

    /**
     * Write order is the wire format: userType first, rightsNo last. Adding a field means
     * appending it here and reading it at the same spot in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userType);
        dest.writeString(goodsNo);
        dest.writeString(goodsNum);
        dest.writeString(applt);
        dest.writeString(deviceId);
        dest.writeString(phoneId);
        dest.writeString(payWay);
        dest.writeString(terminalType);
        dest.writeString(source);
        dest.writeString(goodsType);
        dest.writeString(priceForm);
        dest.writeString(rightsNo);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a mismatch would shift values into the wrong
     * fields rather than fail.
     */
    public BiuCloudSubmitOrderRequest(Parcel in) {
        this.userType = in.readString();
        this.goodsNo = in.readString();
        this.goodsNum = in.readString();
        this.applt = in.readString();
        this.deviceId = in.readString();
        this.phoneId = in.readString();
        this.payWay = in.readString();
        this.terminalType = in.readString();
        this.source = in.readString();
        this.goodsType = in.readString();
        this.priceForm = in.readString();
        this.rightsNo = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild objects, for example when read back
     * from Intent extras.
     */
    public static final Creator<BiuCloudSubmitOrderRequest> CREATOR = new Creator<BiuCloudSubmitOrderRequest>() {
        @Override
        public BiuCloudSubmitOrderRequest createFromParcel(Parcel source) {
            return new BiuCloudSubmitOrderRequest(source);
        }

        @Override
        public BiuCloudSubmitOrderRequest[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcel needs for typed arrays.
            return new BiuCloudSubmitOrderRequest[size];
        }
    };
}
