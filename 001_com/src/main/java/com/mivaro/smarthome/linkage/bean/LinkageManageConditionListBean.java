/*
 * Carries one condition row for a list that mixes row kinds: itemType tells a multi-item adapter
 * which layout to use, and tipsShow holds a default prompt text. The bean serves two transports.
 * Gson keeps only the @Expose fields when it is built to skip unmarked ones, while writeToParcel
 * and the Parcel constructor copy all seventeen fields in one fixed order. toString writes most
 * fields out as a single text line.
 */
package com.mivaro.smarthome.linkage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

public class LinkageManageConditionListBean implements MultiItemEntity, Parcelable {
    /**
     * The two ordinary constructors keep this fixed default, but the Parcel constructor overwrites
     * it with whatever was written, including null.
     */
    private String tipsShow = "添加启动条件";

    public int itemType = 0;
    @Expose
    private String configId;
    @Expose
    private String conditionDesc;
    @Expose
    private String conditionValue;
    /**
     * Beans built by the two ordinary constructors start at 1; a bean read from a Parcel takes the
     * written value instead.
     */
    private int deviceStatus = 1;
    @Expose
    private String deviceName;
    @Expose
    private String groupId;
    @Expose
    private String groupName;
    @Expose
    private String iconUrl;
    private String id;
    private String modelId;
    @Expose
    private int orderNo;
    @Expose
    private String propertyId;
    @Expose
    private String symbol;

    public void setTipsShow(String tipsShow) {
        this.tipsShow = tipsShow;
    }

    public String getTipsShow() {
        return this.tipsShow;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Sets only the row kind; every other field keeps its declared default.
     */
    public LinkageManageConditionListBean(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The multi-item adapter of the BaseRecyclerViewAdapterHelper library calls this to pick a row
     * layout, so the value must match a type registered with that adapter.
     */
    @Override // com.chad.library.adapter.base.entity.MultiItemEntity
    public int getItemType() {
        return this.itemType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    public void setConditionDesc(String conditionDesc) {
        this.conditionDesc = conditionDesc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public int getDeviceStatus() {
        return this.deviceStatus;
    }

    public String getId() {
        return this.id;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getConfigId() {
        return this.configId;
    }

    public String getPropertyId() {
        return this.propertyId;
    }

    public String getConditionValue() {
        return this.conditionValue;
    }

    public String getConditionDesc() {
        return this.conditionDesc;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public int getOrderNo() {
        return this.orderNo;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public String getModelId() {
        return this.modelId;
    }

    @Override
    public String toString() {
        // Joins the fields as name=value pairs and quotes strings in single quotes; a null field
        // prints as null.
        return "LinkageManageConditionListBean{tipsShow='" + this.tipsShow + "', itemType=" + this.itemType + ", id='" + this.id + "', deviceId='" + this.deviceId + "', configId='" + this.configId + "', propertyId='" + this.propertyId + "', conditionValue='" + this.conditionValue + "', conditionDesc='" + this.conditionDesc + "', iconUrl='" + this.iconUrl + "', orderNo=" + this.orderNo + ", createTime='" + this.createTime + "', groupId='" + this.groupId + "', groupName='" + this.groupName + "', deviceName='" + this.deviceName + "', symbol='" + this.symbol + "', deviceStatus=" + this.deviceStatus + '}';
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format and must match the Parcel constructor exactly;
        // tipsShow and itemType lead.
        dest.writeString(this.tipsShow);
        // Ints appear at positions 2, 10 and 17 of the sequence, and the reader must call readInt
        // at those same places.
        dest.writeInt(this.itemType);
        dest.writeString(this.id);
        dest.writeString(this.deviceId);
        dest.writeString(this.configId);
        dest.writeString(this.propertyId);
        dest.writeString(this.conditionValue);
        dest.writeString(this.conditionDesc);
        dest.writeString(this.iconUrl);
        dest.writeInt(this.orderNo);
        dest.writeString(this.createTime);
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(this.deviceName);
        dest.writeString(this.symbol);
        dest.writeString(this.modelId);
        // deviceStatus comes last, so a reader that stops early would leave the constructor's
        // default in place.
        dest.writeInt(this.deviceStatus);
    }

    /**
     * Used by CREATOR; each read mirrors writeToParcel step for step.
     */
    public LinkageManageConditionListBean(Parcel in) {
        this.tipsShow = in.readString();
        this.itemType = in.readInt();
        this.id = in.readString();
        this.deviceId = in.readString();
        this.configId = in.readString();
        this.propertyId = in.readString();
        this.conditionValue = in.readString();
        this.conditionDesc = in.readString();
        this.iconUrl = in.readString();
        this.orderNo = in.readInt();
        this.createTime = in.readString();
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.deviceName = in.readString();
        this.symbol = in.readString();
        this.modelId = in.readString();
        this.deviceStatus = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels the type.
     */
    public static final Creator<LinkageManageConditionListBean> CREATOR = new Creator<LinkageManageConditionListBean>() {

        @Override // android.os.Parcelable.Creator
        public LinkageManageConditionListBean createFromParcel(Parcel source) {
            return new LinkageManageConditionListBean(source);
        }

        @Override // android.os.Parcelable.Creator
        public LinkageManageConditionListBean[] newArray(int size) {
            return new LinkageManageConditionListBean[size];
        }
    };
    /**
     * These two fields sit after CREATOR in the source, but source position has no effect on
     * parcelling; only writeToParcel and the Parcel constructor fix the order.
     */
    private String createTime;
    @Expose
    private String deviceId;

    /**
     * Gson uses this no-arg constructor, so beans built from JSON keep tipsShow's default,
     * itemType 0 and deviceStatus 1 whenever those unexposed fields are skipped.
     */
    public LinkageManageConditionListBean() {
    }
}
