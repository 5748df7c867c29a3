/*
 * Holds one device-group row for a user: its own id, the group id, the owner's user id, name,
 * sub-device count, sort order, a flag and a family id. Besides plain getters and setters, it
 * writes itself to an Android Parcel and reads itself back, so instances can be passed between
 * components. It also defines value equality over all eight fields.
 */
package com.mivaro.smarthome.sqlite.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a boxed type or a String, so any of them may be null; the parcel code and
 * equals/hashCode all allow for that.
 */
public class UserDeviceGruop implements Parcelable {
    /**
     * 自增id
     */
    private Long id;

    /**
     * 组id
     */
    private Integer groupId;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 组名称
     */
    private String groupName;

    /**
     * 子设备数量
     */
    private Integer groupMcCount;
    /**
     * 组排序
     */
    private Integer groupOrder;
    private Integer groupFlag;
    private String familyId;

    /**
     * Leaves every field null.
     */
    public UserDeviceGruop() {
    }

    public UserDeviceGruop(Long id) {
        this.id = id;
    }

    /**
     * Takes the fields in the order id, groupId, userId, groupName, groupMcCount, groupOrder,
     * groupFlag, familyId, and accepts nulls for any of them.
     */
    public UserDeviceGruop(Long id, Integer groupId, String userId, String groupName, Integer groupMcCount, Integer groupOrder,Integer groupFlag,String familyId) {
        this.id = id;
        this.groupId = groupId;
        this.userId = userId;
        this.groupName = groupName;
        this.groupMcCount = groupMcCount;
        this.groupOrder = groupOrder;
        this.groupFlag = groupFlag;
        this.familyId = familyId;
    }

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

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    @Override
     public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor must read in exactly the
        // same order with matching calls. writeValue tags each boxed number with its type, so a
        // null id or count survives the round trip, and writeString carries null strings.
        dest.writeValue(this.id);
        dest.writeValue(this.groupId);
        dest.writeString(this.userId);
        dest.writeString(this.groupName);
        dest.writeValue(this.groupMcCount);
        dest.writeValue(this.groupOrder);
        dest.writeValue(this.groupFlag);
        dest.writeString(this.familyId);
    }

    protected UserDeviceGruop(Parcel in) {
        // Reads back in the order writeToParcel wrote and casts each readValue result to its boxed
        // type. If only a write is reordered, values shift into the wrong fields or a cast throws
        // ClassCastException.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.groupId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userId = in.readString();
        this.groupName = in.readString();
        this.groupMcCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.groupOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.groupFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        this.familyId = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Parcelable.Creator<UserDeviceGruop> CREATOR = new Parcelable.Creator<UserDeviceGruop>() {
        @Override
        public UserDeviceGruop createFromParcel(Parcel source) {
            return new UserDeviceGruop(source);
        }

        @Override
        public UserDeviceGruop[] newArray(int size) {
            return new UserDeviceGruop[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserDeviceGruop)) return false;
        UserDeviceGruop that = (UserDeviceGruop) o;
        // Each field is compared null-safely: two nulls match, but a null and a value do not. All
        // eight fields take part, so two rows with the same id but different names are unequal.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (groupId != null ? !groupId.equals(that.groupId) : that.groupId != null) return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        if (groupName != null ? !groupName.equals(that.groupName) : that.groupName != null) return false;
        if (groupMcCount != null ? !groupMcCount.equals(that.groupMcCount) : that.groupMcCount != null) return false;
        if (groupOrder != null ? !groupOrder.equals(that.groupOrder) : that.groupOrder != null) return false;
        if (familyId != null ? !familyId.equals(that.familyId) : that.familyId != null) return false;
        return !(groupFlag != null ? !groupFlag.equals(that.groupFlag) : that.groupFlag != null);
    }

    @Override
    public int hashCode() {
        // Combines the same eight fields as equals with the 31 multiplier, counting null as 0, so
        // equal objects hash equally. Example: with only id = 1 set, the seven following steps
        // give 31^7 = 27512614111, which wraps in int to 1742810335.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (groupId != null ? groupId.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (groupName != null ? groupName.hashCode() : 0);
        result = 31 * result + (groupMcCount != null ? groupMcCount.hashCode() : 0);
        result = 31 * result + (groupOrder != null ? groupOrder.hashCode() : 0);
        result = 31 * result + (groupFlag != null ? groupFlag.hashCode() : 0);
        result = 31 * result + (familyId != null ? familyId.hashCode() : 0);
        return result;
    }
}
