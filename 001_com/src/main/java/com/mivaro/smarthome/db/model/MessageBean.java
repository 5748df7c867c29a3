/*
 * Holds one push message and lets it travel between Android components as a Parcel. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor reads them back in that same
 * order; CREATOR is the hook the platform uses to call that constructor. Both methods place isRead
 * after updateTime and before actionType, which differs from the field order and the all-arguments
 * constructor. Any new or moved field must be changed in both places at once, or every later value
 * shifts. toString prints all fields for logging.
 */
package com.mivaro.smarthome.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：推送消息实体类
 */
public class MessageBean implements Parcelable {
    private static final long serialVersionUID = -4211449776975163975L;

    private Long _id;//本地唯一id

    private String msgId;

    private String type;

    private String content;

    private String customDict;

    private String msgNotice;

    /**
     * Stored as a primitive long, so an unset push time reads as 0.
     */
    private long pushTime;

    private boolean needOfflinePush;

    private String userId;

    private String imageUrl;

    private String updateTime;

    private String actionType;

    private String action;

    private boolean isRead;

    public MessageBean(){

    }

    public String getAction() {
        return action;
    }

    public String getActionType() {
        return actionType;
    }

    public String getContent() {
        return content;
    }

    public String getCustomDict() {
        return customDict;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgNotice() {
        return msgNotice;
    }

    public boolean getNeedOfflinePush() {
        return needOfflinePush;
    }

    public long getPushTime() {
        return pushTime;
    }

    public String getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public Long get_id() {
        return _id;
    }

    /**
     * getNeedOfflinePush and isNeedOfflinePush return the same field, as do getIsRead and isRead.
     */
    public boolean isNeedOfflinePush() {
        return needOfflinePush;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomDict(String customDict) {
        this.customDict = customDict;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsRead(boolean read) {
        isRead = read;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgNotice(String msgNotice) {
        this.msgNotice = msgNotice;
    }

    public void setNeedOfflinePush(boolean needOfflinePush) {
        this.needOfflinePush = needOfflinePush;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    /**
     * setIsRead and setRead both write isRead, so either may be used.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "MessageBean{" +
                "_id=" + _id +
                ", msgId='" + msgId + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", customDict='" + customDict + '\'' +
                ", msgNotice='" + msgNotice + '\'' +
                ", pushTime=" + pushTime +
                ", needOfflinePush=" + needOfflinePush +
                ", userId='" + userId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", actionType='" + actionType + '\'' +
                ", action='" + action + '\'' +
                ", isRead=" + isRead +
                '}';
    }

    @Override
    public int describeContents() {
            // 0 declares that the parcel holds no file descriptors.
            return 0;
        }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            // writeValue is used for the boxed _id so that a null id survives the round trip,
            // which writeLong could not carry.
            dest.writeValue(this._id);
            dest.writeString(this.msgId);
            dest.writeString(this.type);
            dest.writeString(this.content);
            dest.writeString(this.customDict);
            dest.writeString(this.msgNotice);
            dest.writeLong(this.pushTime);
            // Booleans go out as one byte, 1 or 0, and the reader treats any non-zero byte as
            // true.
            dest.writeByte(this.needOfflinePush ? (byte) 1 : (byte) 0);
            dest.writeString(this.userId);
            dest.writeString(this.imageUrl);
            dest.writeString(this.updateTime);
            dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
            dest.writeString(this.actionType);
            dest.writeString(this.action);
        }

    /**
     * This constructor puts isRead last, unlike the parcel order, so it cannot serve as a template
     * for the parcel layout.
     */
    public MessageBean(Long _id, String msgId, String type, String content, String customDict,
                       String msgNotice, long pushTime, boolean needOfflinePush, String userId,
                       String imageUrl, String updateTime, String actionType,
                       String action, boolean isRead) {
        this._id = _id;
        this.msgId = msgId;
        this.type = type;
        this.content = content;
        this.customDict = customDict;
        this.msgNotice = msgNotice;
        this.pushTime = pushTime;
        this.needOfflinePush = needOfflinePush;
        this.userId = userId;
        this.imageUrl = imageUrl;
        this.updateTime = updateTime;
        this.actionType = actionType;
        this.action = action;
        this.isRead = isRead;
    }

    public MessageBean(Parcel in) {
            // Reads with the Long class loader to match writeValue; the result may be null.
            this._id = (Long) in.readValue(Long.class.getClassLoader());
            this.msgId = in.readString();
            this.type = in.readString();
            this.content = in.readString();
            this.customDict = in.readString();
            this.msgNotice = in.readString();
            this.pushTime = in.readLong();
            this.needOfflinePush = in.readByte() != 0;
            this.userId = in.readString();
            this.imageUrl = in.readString();
            this.updateTime = in.readString();
            // Must stay at this position to mirror the write order in writeToParcel.
            this.isRead = in.readByte() != 0;
            this.actionType = in.readString();
            this.action = in.readString();
        }

    /**
     * The platform needs this static CREATOR field to rebuild instances from a Parcel; newArray
     * sizes arrays when a Parcel holds an array of them.
     */
    public static final Parcelable.Creator<MessageBean> CREATOR = new Parcelable.Creator<MessageBean>() {
            @Override
            public MessageBean createFromParcel(Parcel source) {
                return new MessageBean(source);
            }

            @Override
            public MessageBean[] newArray(int size) {
                return new MessageBean[size];
            }
        };
    }
