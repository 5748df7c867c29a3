/*
 * Models one group record with nullable boxed fields, converts it to and from the UserDeviceGruop
 * database object, and parcels it. The conversion to UserDeviceGruop refuses an incomplete record
 * by returning null. The constructor taking a UserDeviceGruop copies whatever it finds. equals,
 * hashCode and toString cover all seven fields, and writeToParcel and the Parcel constructor share
 * one field order.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;

public class HttpQueryUserGroupMcListGroup implements Parcelable {
    /**
     * Every field is a wrapper or String, so an absent value stays null instead of becoming 0.
     * writeValue and readValue below carry that null through a parcel.
     */
    private Long id;
    private Integer groupId;
    private String userId;
    private String groupName;
    private Integer groupMcCount;
    private Integer groupOrder;
    private Integer groupFlag;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getGroupMcCount() {
        return groupMcCount;
    }

    public void setGroupMcCount(Integer groupMcCount) {
        this.groupMcCount = groupMcCount;
    }

    public Integer getGroupOrder() {
        return groupOrder;
    }

    public void setGroupOrder(Integer groupOrder) {
        this.groupOrder = groupOrder;
    }

    public Integer getGroupFlag() {
        return groupFlag;
    }

    public void setGroupFlag(Integer groupFlag) {
        this.groupFlag = groupFlag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HttpQueryUserGroupMcListGroup)) return false;

        HttpQueryUserGroupMcListGroup group = (HttpQueryUserGroupMcListGroup) o;

        if (id != null ? !id.equals(group.id) : group.id != null) return false;
        if (groupId != null ? !groupId.equals(group.groupId) : group.groupId != null) return false;
        if (userId != null ? !userId.equals(group.userId) : group.userId != null) return false;
        if (groupName != null ? !groupName.equals(group.groupName) : group.groupName != null)
            return false;
        if (groupMcCount != null ? !groupMcCount.equals(group.groupMcCount) : group.groupMcCount != null)
            return false;
        if (groupOrder != null ? !groupOrder.equals(group.groupOrder) : group.groupOrder != null)
            return false;
        return groupFlag != null ? groupFlag.equals(group.groupFlag) : group.groupFlag == null;
    }

    /**
     * Combines the same seven fields that equals compares, with null contributing 0, so equal
     * records hash alike.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (groupId != null ? groupId.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (groupName != null ? groupName.hashCode() : 0);
        result = 31 * result + (groupMcCount != null ? groupMcCount.hashCode() : 0);
        result = 31 * result + (groupOrder != null ? groupOrder.hashCode() : 0);
        result = 31 * result + (groupFlag != null ? groupFlag.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HttpQueryUserGroupMcListGroup{" +
                "id=" + id +
                ", groupId=" + groupId +
                ", userId='" + userId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupMcCount=" + groupMcCount +
                ", groupOrder=" + groupOrder +
                ", groupFlag=" + groupFlag +
                '}';
    }

    /**
     * Returns null unless groupId, groupMcCount, groupOrder and groupFlag are set and groupName is
     * non-empty. For example, a record with groupName "" and every number set yields null. userId
     * is copied even when null. id is not copied, so the new object starts without one.
     */
    public UserDeviceGruop HttpQueryUserGroupMcListGroup2UserDeviceGruop() {
        if (groupId == null || TextUtils.isEmpty(groupName) || groupMcCount == null
                || groupOrder == null || groupFlag == null) {
            return null;
        }

        UserDeviceGruop userDeviceGruop = new UserDeviceGruop();
        userDeviceGruop.setGroupId(groupId);
        userDeviceGruop.setUserId(userId);
        userDeviceGruop.setGroupName(groupName);
        userDeviceGruop.setGroupMcCount(groupMcCount);
        userDeviceGruop.setGroupOrder(groupOrder);
        userDeviceGruop.setGroupFlag(groupFlag);
        return userDeviceGruop;
    }

    /**
     * A null argument leaves every field null instead of throwing. Unlike the reverse conversion,
     * this constructor copies id and checks nothing.
     */
    public HttpQueryUserGroupMcListGroup(UserDeviceGruop userDeviceGruop) {
        if (userDeviceGruop != null) {
            setId(userDeviceGruop.getId());
            setGroupId(userDeviceGruop.getGroupId());
            setUserId(userDeviceGruop.getUserId());
            setGroupName(userDeviceGruop.getGroupName());
            setGroupMcCount(userDeviceGruop.getGroupMcCount());
            setGroupOrder(userDeviceGruop.getGroupOrder());
            setGroupFlag(userDeviceGruop.getGroupFlag());
        }
    }

    public HttpQueryUserGroupMcListGroup(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed numbers go through writeValue, which records a type tag and so can write null,
        // while the two Strings use writeString. The Parcel constructor must read the same seven
        // values in this order.
        dest.writeValue(this.id);
        dest.writeValue(this.groupId);
        dest.writeString(this.userId);
        dest.writeString(this.groupName);
        dest.writeValue(this.groupMcCount);
        dest.writeValue(this.groupOrder);
        dest.writeValue(this.groupFlag);
    }

    protected HttpQueryUserGroupMcListGroup(Parcel in) {
        // Each readValue is cast back to the type it was written as. A parcel written in a
        // different field order would put values in the wrong fields or fail the cast.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.groupId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userId = in.readString();
        this.groupName = in.readString();
        this.groupMcCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.groupOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.groupFlag = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<HttpQueryUserGroupMcListGroup> CREATOR = new Parcelable.Creator<HttpQueryUserGroupMcListGroup>() {
        @Override
        public HttpQueryUserGroupMcListGroup createFromParcel(Parcel source) {
            return new HttpQueryUserGroupMcListGroup(source);
        }

        @Override
        public HttpQueryUserGroupMcListGroup[] newArray(int size) {
            return new HttpQueryUserGroupMcListGroup[size];
        }
    };
}
