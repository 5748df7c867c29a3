/*
 * Holds one entry of the received push-message list and moves it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor write and read the same eleven fields in
 * the same order with matching types. The platform rebuilds instances through CREATOR, which calls
 * that constructor.
 */
package com.mivaro.shlinepush.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @describe : Push消息接收列表
 */
public class MessageListBean implements Parcelable {

    private int itemTag;//标记要显示‘查看详情’
    private String date;
    private String message;
    private String title;
    private String msgId;
    private String customDict;
    private long time;
    private String action;
    private String actionType;
    /**
     * The getter for this field is isRead() and the setter is setRead(boolean), following the
     * boolean bean naming pattern rather than the field name.
     */
    private boolean isRead;
    private String urlParam;


    public int getItemTag() {
        return itemTag;
    }

    public void setItemTag(int itemTag) {
        this.itemTag = itemTag;
    }

    public String getMessage() {
        return message;
    }


    public long getTime() {
        return time;
    }

    public String getAction() {
        return action;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCustomDict() {
        return customDict;
    }

    public void setCustomDict(String customDict) {
        this.customDict = customDict;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }


    public String getUrlParam() {
        return urlParam;
    }

    public void setUrlParam(String urlParam) {
        this.urlParam = urlParam;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Parcel fields carry no names, so this write order is the only layout the Parcel constructor
     * can rely on. A new field must be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemTag);
        dest.writeString(this.date);
        dest.writeString(this.message);
        dest.writeString(this.title);
        dest.writeString(this.msgId);
        dest.writeString(this.customDict);
        dest.writeLong(this.time);
        dest.writeString(this.action);
        dest.writeString(this.actionType);
        // The boolean is stored as one byte, 1 for true and 0 for false. The constructor reads any
        // nonzero byte back as true.
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
        dest.writeString(this.urlParam);
    }

    public MessageListBean() {
    }

    /**
     * Reads each field in exactly the order writeToParcel wrote it. Swapping two reads, for
     * example date and message, would silently put each value in the other's field. Swapping
     * readInt and readLong would misalign every read that follows.
     */
    public MessageListBean(Parcel in) {
        this.itemTag = in.readInt();
        this.date = in.readString();
        this.message = in.readString();
        this.title = in.readString();
        this.msgId = in.readString();
        this.customDict = in.readString();
        this.time = in.readLong();
        this.action = in.readString();
        this.actionType = in.readString();
        this.isRead = in.readByte() != 0;
        this.urlParam = in.readString();
    }

    /**
     * Parcelable requires a public static field named CREATOR, and the platform uses it to rebuild
     * instances.
     */
    public static final Creator<MessageListBean> CREATOR = new Creator<MessageListBean>() {
        @Override
        public MessageListBean createFromParcel(Parcel source) {
            return new MessageListBean(source);
        }

        @Override
        public MessageListBean[] newArray(int size) {
            // Returns an array of the given size in which every slot is null, for the platform to
            // fill.
            return new MessageListBean[size];
        }
    };
}
