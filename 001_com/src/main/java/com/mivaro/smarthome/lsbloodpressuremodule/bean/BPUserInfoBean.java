/*
 * Holds one user profile of the kind listed in BPUserInfoRespBean and can pass between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must list fields in the
 * same order: five strings, then five ints. createTime and updateTime are left out of both, so a
 * copy rebuilt from a Parcel has them null.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息实体类
 */
public class BPUserInfoBean implements Parcelable {

    private String id;
    private String userId;
    private String mcId;
    private String nick;
    private String gender;
    private int userNo;
    private String createTime;
    private String updateTime;
    private int age;
    private int height;
    private int weight;
    private int flag;

    /**
     * Empty constructor; every field starts as null or 0 until it is set.
     */
    public BPUserInfoBean() {

    }

    public int getAge() {
        return age;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getFlag() {
        return flag;
    }

    public String getGender() {
        return gender;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getMcId() {
        return mcId;
    }

    public String getNick() {
        return nick;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserNo() {
        return userNo;
    }

    public int getWeight() {
        return weight;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Returning 0 means the parceled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: id, userId, mcId, nick, gender, then userNo, age, height, weight, flag.
        // Reordering here without changing the reader shifts every later value into the wrong
        // field.
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.mcId);
        dest.writeString(this.nick);
        dest.writeString(this.gender);
        dest.writeInt(this.userNo);
        dest.writeInt(this.age);
        dest.writeInt(this.height);
        dest.writeInt(this.weight);
        dest.writeInt(this.flag);
    }

    /**
     * Reads in exactly the write order; one extra or missing read would misalign all the fields
     * after it.
     */
    public BPUserInfoBean(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.mcId = in.readString();
        this.nick = in.readString();
        this.gender = in.readString();
        this.userNo = in.readInt();
        this.age = in.readInt();
        this.height = in.readInt();
        this.weight = in.readInt();
        this.flag = in.readInt();
    }

    /**
     * The platform looks up this static field by the name CREATOR to rebuild beans from a Parcel,
     * so it must stay public, static and keep that name.
     */
    public static final Parcelable.Creator<BPUserInfoBean> CREATOR = new Parcelable.Creator<BPUserInfoBean>() {
        @Override
        public BPUserInfoBean createFromParcel(Parcel source) {
            return new BPUserInfoBean(source);
        }

        @Override
        public BPUserInfoBean[] newArray(int size) {
            return new BPUserInfoBean[size];
        }
    };
}
