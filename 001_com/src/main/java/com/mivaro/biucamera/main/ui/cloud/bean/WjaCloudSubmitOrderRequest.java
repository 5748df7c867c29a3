/*
 * Collects the fields of an order submission and lets it pass between Android components as a
 * Parcelable. It holds twelve strings covering user, goods, device, payment and channel data.
 * Callers fill it with setters after the no-argument constructor. writeToParcel writes the fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. toString prints every field for logging.
 */
package com.mivaro.biucamera.main.ui.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WjaCloudSubmitOrderRequest implements Parcelable {

    private String userType;
    private String goodsNo;
    private String goodsNum; //购买物品数量
    private String applt; //用户名
    private String deviceId;
    private String phoneId;
    private String payWay; //支付方式
    private String terminalType;//终端 id标识
    private String source; //渠道 标识
    private String goodsType;//套餐Id

    /**
     * Lists all twelve fields, including priceForm and rightsNo, which are declared after this
     * method; field order in the class does not limit access in Java.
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

    private String priceForm;    //物品价格状态
    private String rightsNo; //权益编号


    /**
     * Leaves every field null. writeString accepts null and readString returns it, so an unset
     * field survives a parcel round trip as null.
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

    /**
     * The platform looks up this static field by name to rebuild instances from a Parcel, so both
     * methods must stay public.
     */
    public static final Creator<WjaCloudSubmitOrderRequest> CREATOR = new Creator<WjaCloudSubmitOrderRequest>() {
        public WjaCloudSubmitOrderRequest createFromParcel(Parcel source) {
            return new WjaCloudSubmitOrderRequest(source);
        }

        public WjaCloudSubmitOrderRequest[] newArray(int size) {
            return new WjaCloudSubmitOrderRequest[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly. Moving or
     * adding a field on only one side shifts every later value into the wrong field; for example,
     * if userType were not written, goodsNo would be read into userType.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userType);
        dest.writeString(this.goodsNo);
        dest.writeString(this.goodsNum);
        dest.writeString(this.applt);
        dest.writeString(this.deviceId);
        dest.writeString(this.phoneId);
        dest.writeString(this.payWay);
        dest.writeString(this.terminalType);
        dest.writeString(this.source);
        dest.writeString(this.goodsType);
        dest.writeString(this.priceForm);
        dest.writeString(this.rightsNo);
    }

    /**
     * Reads the twelve strings in the same order writeToParcel wrote them.
     */
    public WjaCloudSubmitOrderRequest(Parcel in) {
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
}
