/*
 * Holds one record of sixteen fields: ids, group and ordering strings, model and icon data, an
 * online value, script text and a list of key entries, all behind plain getters and setters. It
 * also implements Android's Parcelable. writeToParcel and the Parcel constructor visit all sixteen
 * fields in one shared order, and CREATOR hands the constructor to the framework so it can rebuild
 * single instances and arrays.
 */
package com.mivaro.smarthome.linkage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LinkageDevicesBean implements Parcelable {
    private int accessType;
    private String cmdShowType;
    private String groupId;
    private String groupName;
    private String id;
    private String model;
    private String modelIconUrl;
    private String name;
    private String online;
    private String order4Family;
    private String order4Group;
    private String skuCode;
    /**
     * Each element is itself Parcelable and travels through LinkageShModelKeyListBean.CREATOR, so
     * this list must hold only that type.
     */
    private List<LinkageShModelKeyListBean> shModelKeyList;
    private String thirdTypeId;
    private String script;
    private String scriptTime;

    /**
     * Leaves every string null and accessType 0; callers then fill the fields through the setters.
     */
    public LinkageDevicesBean() {
    }

    public int getAccessType() {
        return this.accessType;
    }

    public String getCmdShowType() {
        return this.cmdShowType;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getId() {
        return this.id;
    }

    public String getModel() {
        return this.model;
    }

    public String getModelIconUrl() {
        return this.modelIconUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getOnline() {
        return this.online;
    }

    public String getOrder4Family() {
        return this.order4Family;
    }

    public String getOrder4Group() {
        return this.order4Group;
    }

    public String getScript() {
        return this.script;
    }

    public String getScriptTime() {
        return this.scriptTime;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this bean.
     */
    public List<LinkageShModelKeyListBean> getShModelKeyList() {
        return this.shModelKeyList;
    }

    public String getSkuCode() {
        return this.skuCode;
    }

    public String getThirdTypeId() {
        return this.thirdTypeId;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public void setCmdShowType(String cmdShowType) {
        this.cmdShowType = cmdShowType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelIconUrl(String modelIconUrl) {
        this.modelIconUrl = modelIconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setOrder4Family(String order4Family) {
        this.order4Family = order4Family;
    }

    public void setOrder4Group(String order4Group) {
        this.order4Group = order4Group;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void setScriptTime(String scriptTime) {
        this.scriptTime = scriptTime;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setShModelKeyList(List<LinkageShModelKeyListBean> shModelKeyList) {
        this.shModelKeyList = shModelKeyList;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setThirdTypeId(String thirdTypeId) {
        this.thirdTypeId = thirdTypeId;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format, and the Parcel constructor must read in exactly the
        // same order; adding, moving or dropping a field on one side only makes every later read
        // land on the wrong value.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.model);
        dest.writeString(this.online);
        dest.writeString(this.groupId);
        dest.writeString(this.order4Family);
        dest.writeString(this.order4Group);
        dest.writeString(this.groupName);
        dest.writeString(this.skuCode);
        dest.writeString(this.modelIconUrl);
        // accessType is the only int and sits between two strings, so the reader must call readInt
        // at this same position.
        dest.writeInt(this.accessType);
        dest.writeString(this.thirdTypeId);
        // writeTypedList writes a count, or -1 for a null list, then each element through its own
        // writeToParcel.
        dest.writeTypedList(this.shModelKeyList);
        dest.writeString(this.cmdShowType);
        dest.writeString(this.script);
        dest.writeString(this.scriptTime);
    }

    /**
     * Used by CREATOR; each read mirrors the write in writeToParcel step for step.
     */
    public LinkageDevicesBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.model = in.readString();
        this.online = in.readString();
        this.groupId = in.readString();
        this.order4Family = in.readString();
        this.order4Group = in.readString();
        this.groupName = in.readString();
        this.skuCode = in.readString();
        this.modelIconUrl = in.readString();
        this.accessType = in.readInt();
        this.thirdTypeId = in.readString();
        // A count of -1 yields null here, so a null list survives the round trip as null rather
        // than as an empty list.
        this.shModelKeyList = in.createTypedArrayList(LinkageShModelKeyListBean.CREATOR);
        this.cmdShowType = in.readString();
        this.script = in.readString();
        this.scriptTime = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels the type.
     */
    public static final Creator<LinkageDevicesBean> CREATOR = new Creator<LinkageDevicesBean>() {
        @Override // android.os.Parcelable.Creator
        public LinkageDevicesBean createFromParcel(Parcel source) {
            return new LinkageDevicesBean(source);
        }

        @Override // android.os.Parcelable.Creator
        public LinkageDevicesBean[] newArray(int size) {
            // Returns an array of the given size whose slots are all null; the framework fills
            // them.
            return new LinkageDevicesBean[size];
        }
    };
}
