/*
 * Holds one room of a family, usable both as a Parcelable and as a Serializable, and ordered by
 * its sn number. The Parcel constructor reads the five fields in the same order writeToParcel
 * writes them. convert2UserDeviceGruop turns the string id and flag into the integer fields of the
 * local database record.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;

import java.io.Serializable;

/**
 * 房间实体类
 */


public class Group implements  Comparable<Group>,Parcelable,Serializable{
    private String familyId;
    private String flag;//默认的房间,不可编辑
    private String id;
    private String name;
    /**
     * Sort key for compareTo; smaller values come first.
     */
    private int sn;

    public Group() {
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSn() {
        return sn;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "Group{" +
                "familyId='" + familyId + '\'' +
                ", flag='" + flag + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", sn=" + sn +
                '}';
    }

    /**
     * Ascending by sn through subtraction: sn 2 against sn 5 gives -3, so the first room sorts
     * earlier.
     */
    @Override
    public int compareTo(Group other) {
        return this.sn - other.sn;
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor below; a mismatch misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(familyId);
        dest.writeString(flag);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(sn);
    }

    public Group(Parcel in) {
        familyId = in.readString();
        flag = in.readString();
        id = in.readString();
        name = in.readString();
        sn = in.readInt();
    }

    /** This room as the local database keeps it (the user is set by the caller). */
    public UserDeviceGruop convert2UserDeviceGruop() {
        UserDeviceGruop gruop = new UserDeviceGruop();
        // Parses the string id, so a null or non-numeric id throws NumberFormatException.
        gruop.setGroupId(Integer.valueOf(getId()));
        gruop.setGroupName(getName());
        gruop.setGroupOrder(getSn());
        // A missing flag maps to 0; otherwise the string is parsed, so "1" becomes 1 and a
        // non-numeric flag throws NumberFormatException.
        gruop.setGroupFlag(getFlag() == null ? 0 : Integer.valueOf(getFlag()));
        gruop.setFamilyId(getFamilyId());
        return gruop;
    }
}
