/*
 * Holds one message entry made of action, action type, content and icon strings, and parcels them
 * so that Device can carry a list of them through writeTypedList and this class's CREATOR.
 */
package com.mivaro.smarthome.bean.devicemodel;

import android.os.Parcel;
import android.os.Parcelable;

public class MiniPanelMessage implements Parcelable {

    /**
     * action : 1
     * actionType : 0
     * content : 123
     * icon :
     */

    private String action;
    private String actionType;
    private String content;
    private String icon;

    public String getAction() {
        return action;
    }

    public String getActionType() {
        return actionType;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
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

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Device rebuilds its message list through this creator, one element per stored message.
     */
    public static final Creator<MiniPanelMessage> CREATOR = new Creator<MiniPanelMessage>() {
        @Override
        public MiniPanelMessage createFromParcel(Parcel source) {
            return new MiniPanelMessage(source);
        }

        @Override
        public MiniPanelMessage[] newArray(int size) {
            return new MiniPanelMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes content first, then action, actionType and icon, which differs from the field order;
     * the Parcel constructor reads the same sequence, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(content);
        parcel.writeString(action);
        parcel.writeString(actionType);
        parcel.writeString(icon);
    }

    public MiniPanelMessage(Parcel in) {
        content = in.readString();
        action = in.readString();
        actionType = in.readString();
        icon = in.readString();
    }

    /**
     * Empty message with all four strings null, for filling through setters.
     */
    public MiniPanelMessage() {
    }
}
