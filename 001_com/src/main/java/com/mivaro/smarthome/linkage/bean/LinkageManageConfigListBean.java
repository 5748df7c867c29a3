/*
 * Holds one configuration: its name, family, type and id, an int on/off value, start and end
 * times, and the lists of condition and action entries it owns, plus a local boolean
 * isNeedShowTitle. The @Expose fields make up the Gson payload when Gson is built to skip unmarked
 * fields. createTime, isTop, isNeedShowTitle, typeName and updateTime stay local. For Android
 * parcelling, writeToParcel and the Parcel constructor copy all fourteen fields in the same order
 * and nest each list through its element type's CREATOR.
 */
package com.mivaro.smarthome.linkage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LinkageManageConfigListBean implements Parcelable {
    @Expose
    private List<LinkageManageActionListBean> actionList;
    @Expose
    private List<LinkageManageConditionListBean> conditionList;
    @Expose
    private String configName;
    private String createTime;
    @Expose
    private String endTime;
    @Expose
    private String familyId;
    @Expose
    private String id;
    /**
     * Kept as an int, not a boolean, and parcelled with writeInt/readInt.
     */
    @Expose
    private int isOn;
    private String isTop;
    /**
     * Not exposed to Gson and parcelled as a single byte; its getter is isNeedShowTitle and its
     * setter setNeedShowTitle.
     */
    private boolean isNeedShowTitle;
    @Expose
    private String startTime;
    @Expose
    private String type;
    private String typeName;
    private String updateTime;

    public LinkageManageConfigListBean() {
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Stores the caller's list without copying, so later edits to that list show up here.
     */
    public void setConditionList(List<LinkageManageConditionListBean> conditionList) {
        this.conditionList = conditionList;
    }

    public void setActionList(List<LinkageManageActionListBean> actionList) {
        this.actionList = actionList;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getFamilyId() {
        return this.familyId;
    }

    public String getConfigName() {
        return this.configName;
    }

    public int getIsOn() {
        return this.isOn;
    }

    public String getType() {
        return this.type;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public List<LinkageManageConditionListBean> getConditionList() {
        return this.conditionList;
    }

    public List<LinkageManageActionListBean> getActionList() {
        return this.actionList;
    }

    public String getIsTop() {
        return this.isTop;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getId() {
        return this.id;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isNeedShowTitle() {
        return this.isNeedShowTitle;
    }

    public void setNeedShowTitle(boolean needShowTitle) {
        this.isNeedShowTitle = needShowTitle;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format, and the Parcel constructor must read in the same order
        // field for field.
        dest.writeString(this.id);
        dest.writeString(this.familyId);
        dest.writeString(this.configName);
        dest.writeInt(this.isOn);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.type);
        dest.writeString(this.typeName);
        // Parcel has no plain boolean write here, so true goes out as byte 1 and false as 0.
        dest.writeByte(this.isNeedShowTitle ? (byte) 1 : 0);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        // Conditions come before actions; swapping either side alone would feed condition bytes to
        // the action CREATOR.
        dest.writeTypedList(this.conditionList);
        dest.writeTypedList(this.actionList);
        dest.writeString(this.isTop);
    }

    public LinkageManageConfigListBean(Parcel in) {
        this.id = in.readString();
        this.familyId = in.readString();
        this.configName = in.readString();
        this.isOn = in.readInt();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.type = in.readString();
        this.typeName = in.readString();
        // Any nonzero byte reads back as true, matching the 1/0 written above.
        this.isNeedShowTitle = in.readByte() != 0;
        this.startTime = in.readString();
        this.endTime = in.readString();
        // createTypedArrayList returns null when the written count is -1, so a null list stays
        // null.
        this.conditionList = in.createTypedArrayList(LinkageManageConditionListBean.CREATOR);
        this.actionList = in.createTypedArrayList(LinkageManageActionListBean.CREATOR);
        this.isTop = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels the type, including as a
     * nested list inside other beans.
     */
    public static final Creator<LinkageManageConfigListBean> CREATOR = new Creator<LinkageManageConfigListBean>() {

        @Override // android.os.Parcelable.Creator
        public LinkageManageConfigListBean createFromParcel(Parcel source) {
            return new LinkageManageConfigListBean(source);
        }

        @Override // android.os.Parcelable.Creator
        public LinkageManageConfigListBean[] newArray(int size) {
            return new LinkageManageConfigListBean[size];
        }
    };
}
