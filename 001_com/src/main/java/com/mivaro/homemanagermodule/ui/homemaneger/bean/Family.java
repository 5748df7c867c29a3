/*
 * Holds one family as a plain data object that can cross Android component boundaries as a
 * Parcelable. Identity rests on id alone: equals and hashCode both use it, so two instances with
 * the same id match in sets and maps whatever their other fields hold. Sorting uses adminFlag
 * instead, so compareTo and equals can disagree. The parcel write and the Parcel constructor must
 * keep the same field order, and the room count comes from the groups list rather than from a
 * stored value.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 家庭实体类
 */

public class Family implements Parcelable, Comparable<Family> {
    private String createTime;
    private String updateTime;
    private int currentFlag;//当前家 0-否   1-是当前家
    private String familyAdmin;
    private String familyBG;
    private String familyCity;
    private String familyMemberNum;
    private String familyName;
    /**
     * Rooms of this family, counted by getRomNum; when the family is built from a Parcel this is
     * always a fresh ArrayList filled by readList.
     */
    private List<Group> groups;
    private long id;
    /**
     * The stored value reaches only toString and the parcel; getRomNum does not read it.
     */
    private String romNum;
    private int deviceFlag;//0 - 家庭下没有设备  1-家庭下有设备
    /**
     * Sort key for compareTo, so it must be non-null on both families whenever a list of them is
     * sorted.
     */
    private String adminFlag;
    private String visitFlag;
    private String deviceNum;

    public Family() {
    }

    /**
     * Compares by id alone, and the exact class check means a subclass instance never equals a
     * plain Family.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()){
            return false;
        }

        Family family = (Family) o;
        return id == family.id;
    }

    public String getAdminFlag() {
        return adminFlag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCurrentFlag() {
        return currentFlag;
    }

    public int getDeviceFlag() {
        return deviceFlag;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public String getFamilyAdmin() {
        return familyAdmin;
    }

    public String getFamilyBG() {
        return familyBG;
    }

    public String getFamilyCity() {
        return familyCity;
    }

    public String getFamilyMemberNum() {
        return familyMemberNum;
    }

    public String getFamilyName() {
        return familyName;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public long getId() {
        return id;
    }

    // 房间数按分组数量计算
    public String getRomNum() {
        // ListUtils.getSize supplies the count, so a family with two groups returns "2" whatever
        // setRomNum stored.
        return String.valueOf(ListUtils.getSize(getGroups()));
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVisitFlag() {
        return visitFlag;
    }

    /**
     * Uses only id, matching equals, so changing id after the family is put in a HashSet or
     * HashMap leaves the entry under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public void setAdminFlag(String adminFlag) {
        this.adminFlag = adminFlag;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrentFlag(int currentFlag) {
        this.currentFlag = currentFlag;
    }

    public void setDeviceFlag(int deviceFlag) {
        this.deviceFlag = deviceFlag;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setFamilyAdmin(String familyAdmin) {
        this.familyAdmin = familyAdmin;
    }

    public void setFamilyBG(String familyBG) {
        this.familyBG = familyBG;
    }

    public void setFamilyCity(String familyCity) {
        this.familyCity = familyCity;
    }

    public void setFamilyMemberNum(String familyMemberNum) {
        this.familyMemberNum = familyMemberNum;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRomNum(String romNum) {
        this.romNum = romNum;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVisitFlag(String visitFlag) {
        this.visitFlag = visitFlag;
    }

    @Override
    public String toString() {
        // Prints the stored romNum field, not the count getRomNum computes, and leaves out
        // adminFlag, visitFlag and deviceNum.
        return "Family{" +
                "createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", currentFlag=" + currentFlag +
                ", familyAdmin='" + familyAdmin + '\'' +
                ", familyBG='" + familyBG + '\'' +
                ", familyCity='" + familyCity + '\'' +
                ", familyMemberNum='" + familyMemberNum + '\'' +
                ", familyName='" + familyName + '\'' +
                ", groups=" + groups +
                ", id=" + id +
                ", romNum='" + romNum + '\'' +
                ", deviceFlag=" + deviceFlag +
                '}';
    }

    /**
     * Rebuilds instances through the Parcel constructor; Android finds this static field by its
     * name when unparceling.
     */
    public static final Creator<Family> CREATOR = new Creator<Family>() {
        @Override
        public Family createFromParcel(Parcel in) {
            return new Family(in);
        }

        @Override
        public Family[] newArray(int size) {
            return new Family[size];
        }
    };

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one; adding,
     * removing or moving a field here without the same change there shifts every later read.
     * groups goes through writeList, which writes each Group as a Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeInt(currentFlag);
        dest.writeString(familyAdmin);
        dest.writeString(familyBG);
        dest.writeString(familyCity);
        dest.writeString(familyMemberNum);
        dest.writeString(familyName);
        dest.writeList(groups);
        dest.writeLong(id);
        dest.writeString(romNum);
        dest.writeInt(deviceFlag);
        dest.writeString(adminFlag);
        dest.writeString(visitFlag);
        dest.writeString(deviceNum);
    }

    /**
     * Reads in exactly the order writeToParcel writes. groups is created empty first because
     * readList appends into an existing list, and Group's class loader lets it find the Group
     * creator.
     */
    public Family(Parcel in) {
        createTime = in.readString();
        updateTime = in.readString();
        currentFlag = in.readInt();
        familyAdmin = in.readString();
        familyBG = in.readString();
        familyCity = in.readString();
        familyMemberNum = in.readString();
        familyName = in.readString();
        groups = new ArrayList<>();
        in.readList(groups,Group.class.getClassLoader());
        id = in.readLong();
        romNum = in.readString();
        deviceFlag = in.readInt();
        adminFlag = in.readString();
        visitFlag = in.readString();
        deviceNum = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Orders by adminFlag in reverse string order by calling compareTo on the other family's flag:
     * with flags "1" and "0", the "1" family gets a negative result and sorts first. Families with
     * equal adminFlag compare as 0 even when their ids differ.
     */
    @Override
    public int compareTo(Family other) {
        return other.adminFlag.compareTo(adminFlag);
    }
}
