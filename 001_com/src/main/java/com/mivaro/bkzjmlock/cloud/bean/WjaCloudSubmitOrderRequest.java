/*
 * Holds the twelve string fields of an order submission and makes them Parcelable, so Android can
 * pass them through Intents and Bundles. writeToParcel and the Parcel constructor, reached through
 * CREATOR, handle the fields in one shared order. The layout is identical to
 * BiuCloudSubmitOrderRequest, so a parcel written by either type reads correctly with the other's
 * constructor. Accessors store and return values unchanged.
 */
package com.mivaro.bkzjmlock.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WjaCloudSubmitOrderRequest implements Parcelable {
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
     * Starts with all twelve fields null; since writeString and readString both carry null
     * through, unset fields survive a parcel round trip as null.
     */
    public WjaCloudSubmitOrderRequest() {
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

    @Override
    public String toString() {
        // Lists every field in declaration order with quoted values, so a null field shows as the
        // text null instead of throwing.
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
        // Returning zero declares that no file descriptors are embedded in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The sequence here, userType through rightsNo, must match the reads in the Parcel
        // constructor one for one. For example, swapping payWay and terminalType here alone would
        // make a receiver see the terminal type in payWay and the pay way in terminalType, with no
        // error raised.
        parcel.writeString(userType);
        parcel.writeString(goodsNo);
        parcel.writeString(goodsNum);
        parcel.writeString(applt);
        parcel.writeString(deviceId);
        parcel.writeString(phoneId);
        parcel.writeString(payWay);
        parcel.writeString(terminalType);
        parcel.writeString(source);
        parcel.writeString(goodsType);
        parcel.writeString(priceForm);
        parcel.writeString(rightsNo);
    }

    /**
     * Reads the twelve strings back by position in the order writeToParcel wrote them; a parcel
     * that holds fewer values leaves the remaining reads returning null or unrelated data.
     */
    public WjaCloudSubmitOrderRequest(Parcel parcel) {
        userType = parcel.readString();
        goodsNo = parcel.readString();
        goodsNum = parcel.readString();
        applt = parcel.readString();
        deviceId = parcel.readString();
        phoneId = parcel.readString();
        payWay = parcel.readString();
        terminalType = parcel.readString();
        source = parcel.readString();
        goodsType = parcel.readString();
        priceForm = parcel.readString();
        rightsNo = parcel.readString();
    }

    /**
     * Android finds this public static field by name when recreating the object from a Parcel;
     * renaming it or making it non-static breaks unparceling.
     */
    public static final Parcelable.Creator<WjaCloudSubmitOrderRequest> CREATOR = new Parcelable.Creator<WjaCloudSubmitOrderRequest>() {
        @Override
        public WjaCloudSubmitOrderRequest createFromParcel(Parcel parcel) {
            // This just calls our new constructor
            return new WjaCloudSubmitOrderRequest(parcel);
        }

        @Override
        public WjaCloudSubmitOrderRequest[] newArray(int i) {
            // Creates an array of length i whose slots are all null, as the framework expects when
            // unparceling arrays.
            return new WjaCloudSubmitOrderRequest[i];
        }

    };

}
