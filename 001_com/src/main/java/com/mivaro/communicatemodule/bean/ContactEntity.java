/*
 * Describes one contact: avatar, nickname, remark name, phone, block status, account and uuid,
 * plus two UI flags, isSelect and isJoinChat, that ChatMemberAdapter reads and flips. It is
 * Parcelable: writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and CREATOR lets the platform rebuild instances and arrays from a Parcel.
 */
package com.mivaro.communicatemodule.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 星标好友
 */
public class ContactEntity implements Parcelable {
    private String facepic; // 头像
    private String nick;    // 昵称
    private String hx_uid;  // 环信ID
    private String remark;  // 备注
    private String friend_nick; // 备注名
    private String phone;   // 手机号
    /**
     * ContactAdapter treats "1" and "2" as blocked and any other value, including null, as not
     * blocked.
     */
    private String is_block;// 黑名单状态
    private String user_account;    // 好友账号
    private String user_uuid; // 好友uuid
    private boolean isSelect; // 是否选中
    private boolean isJoinChat; // 是否已在会话中

    public ContactEntity() {
    }

    public String getFacepic() {
        return facepic;
    }

    /**
     * Falls back to nick when friend_nick is null or empty; writeToParcel stores the raw
     * friend_nick, not this result.
     */
    public String getFriend_nick() {
        return TextUtils.isEmpty(friend_nick) ? getNick() : friend_nick;
    }

    public String getHx_uid() {
        return hx_uid;
    }

    public String getIs_block() {
        return is_block;
    }

    public String getNick() {
        return nick;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getUser_uuid() {
        return user_uuid;
    }

    public boolean isJoinChat() {
        return isJoinChat;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setFacepic(String facepic) {
        this.facepic = facepic;
    }

    public void setFriend_nick(String friend_nick) {
        this.friend_nick = friend_nick;
    }

    public void setHx_uid(String hx_uid) {
        this.hx_uid = hx_uid;
    }

    public void setIs_block(String is_block) {
        this.is_block = is_block;
    }

    public void setJoinChat(boolean joinChat) {
        isJoinChat = joinChat;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is facepic, nick, user_account, user_uuid, hx_uid, remark, friend_nick,
        // phone, is_block, then the two flags, which differs from declaration order; the Parcel
        // constructor must read in this same order, or values land in the wrong fields.
        dest.writeString(this.facepic);
        dest.writeString(this.nick);
        dest.writeString(this.user_account);
        dest.writeString(this.user_uuid);
        dest.writeString(this.hx_uid);
        dest.writeString(this.remark);
        dest.writeString(this.friend_nick);
        dest.writeString(this.phone);
        dest.writeString(this.is_block);
        // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isJoinChat ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; adding a field means adding it at the same
     * position in both methods.
     */
    public ContactEntity(Parcel in) {
        this.facepic = in.readString();
        this.nick = in.readString();
        this.user_account = in.readString();
        this.user_uuid = in.readString();
        this.hx_uid = in.readString();
        this.remark = in.readString();
        this.friend_nick = in.readString();
        this.phone = in.readString();
        this.is_block = in.readString();
        this.isSelect = in.readByte() != 0;
        this.isJoinChat = in.readByte() != 0;
    }

    public static final Creator<ContactEntity> CREATOR = new Creator<ContactEntity>() {
        @Override
        public ContactEntity createFromParcel(Parcel source) {
            return new ContactEntity(source);
        }

        @Override
        public ContactEntity[] newArray(int size) {
            // Returns an array of nulls of the given length for the platform to fill.
            return new ContactEntity[size];
        }
    };
}
