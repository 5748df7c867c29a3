/*
 * Parcelable bundle of the order-submission parameters mcId, payChannel, priceForm, goodsNo and
 * rightsNo, so they can travel inside an Intent or Bundle. writeToParcel and the Parcel
 * constructor handle the fields in the same order: String, int, String, String, String. That order
 * matters because a Parcel is read back by position. CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package com.mivaro.wjacamera.services.bean.cloudservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提交订单时要传入的参数。
 */

public class WjaCloudSubmitOrderRequest implements Parcelable{
    private String mcId;
    private int payChannel;
    private String priceForm;
    private String goodsNo;
    private String rightsNo;

    /**
     * No-argument constructor for building a request and then filling it through the setters.
     */
    public WjaCloudSubmitOrderRequest() {
    }

    public WjaCloudSubmitOrderRequest(Parcel in) {
        mcId = in.readString();
        // The reads must mirror writeToParcel exactly. Swapping, adding or removing a field on one
        // side alone shifts every later value.
        payChannel = in.readInt();
        priceForm = in.readString();
        goodsNo = in.readString();
        rightsNo = in.readString();
    }

    public static final Creator<WjaCloudSubmitOrderRequest> CREATOR = new Creator<WjaCloudSubmitOrderRequest>() {
        @Override
        public WjaCloudSubmitOrderRequest createFromParcel(Parcel in) {
            return new WjaCloudSubmitOrderRequest(in);
        }

        @Override
        public WjaCloudSubmitOrderRequest[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcelable machinery then
            // fills.
            return new WjaCloudSubmitOrderRequest[size];
        }
    };

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getMcId() {
        return mcId;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public String getPriceForm() {
        return priceForm;
    }

    public String getRightsNo() {
        return rightsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public void setPriceForm(String priceForm) {
        this.priceForm = priceForm;
    }

    public void setRightsNo(String rightsNo) {
        this.rightsNo = rightsNo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mcId);
        // payChannel is written as an int, so 0 goes out when it was never set. The String fields
        // are written even when null.
        dest.writeInt(payChannel);
        dest.writeString(priceForm);
        dest.writeString(goodsNo);
        dest.writeString(rightsNo);
    }
}
