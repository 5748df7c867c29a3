/*
 * Describes one device entry inside a scene, with ids, a command and its description, icons, a
 * deleted marker, room and names, all stored as strings. It is Parcelable so SceneBean can ship
 * its content list with writeTypedList and createTypedArrayList, which call writeToParcel and
 * CREATOR for each entry. writeToParcel and the Parcel constructor share one fixed nine-field
 * order. There is no equals or hashCode, so two entries with the same values compare unequal
 * inside lists.
 */
package com.mivaro.smarthome.voicemodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 场景中已加入的设备信息
 */
public class SceneAddedDevBean implements Parcelable {
    private String mcId;
    private String modelId;
    private String cmd;
    private String cmdDesc;
    private String iconUrl;
    /**
     * Kept as a String rather than a boolean, so callers compare its text; nothing in this class
     * gives its values a meaning.
     */
    private String isDeleted;
    private String roomName;
    private String mcName;
    private String mcIcon;


    public String getCmd() {
        return cmd;
    }

    public String getCmdDesc() {
        return cmdDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public String getMcIcon() {
        return mcIcon;
    }

    public String getMcId() {
        return mcId;
    }

    public String getMcName() {
        return mcName;
    }

    public String getModelId() {
        return modelId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCmdDesc(String cmdDesc) {
        this.cmdDesc = cmdDesc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setMcIcon(String mcIcon) {
        this.mcIcon = mcIcon;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public void setMcName(String mcName) {
        this.mcName = mcName;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    public String toString() {
        return "SceneAddedDevBean{" +
                "mcId='" + mcId + '\'' +
                ", modelId='" + modelId + '\'' +
                ", cmd='" + cmd + '\'' +
                ", cmdDesc='" + cmdDesc + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", isDeleted='" + isDeleted + '\'' +
                ", roomName='" + roomName + '\'' +
                ", mcName='" + mcName + '\'' +
                ", mcIcon='" + mcIcon + '\'' +
                '}';
    }

    /**
     * Leaves all nine fields null until set.
     */
    public SceneAddedDevBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: mcId, modelId, cmd, cmdDesc, iconUrl, isDeleted, roomName, mcName, mcIcon.
        // Because all nine are strings, a mismatch with the Parcel constructor would not throw; it
        // would only shift values into the wrong fields.
        dest.writeString(mcId);
        dest.writeString(modelId);
        dest.writeString(cmd);
        dest.writeString(cmdDesc);
        dest.writeString(iconUrl);
        dest.writeString(isDeleted);
        dest.writeString(roomName);
        dest.writeString(mcName);
        dest.writeString(mcIcon);

    }

    /**
     * Looked up by name when SceneBean calls createTypedArrayList(SceneAddedDevBean.CREATOR), so
     * it must stay public static final.
     */
    public static final Parcelable.Creator<SceneAddedDevBean> CREATOR = new Parcelable.Creator<SceneAddedDevBean>() {

        @Override
        public SceneAddedDevBean createFromParcel(Parcel source) {
            return new SceneAddedDevBean(source);
        }

        @Override
        public SceneAddedDevBean[] newArray(int size) {
            return new SceneAddedDevBean[size];
        }
    };

    /**
     * Public, so it can also be called directly, but it only works on a Parcel positioned at data
     * written by writeToParcel above, read in the same nine-field order.
     */
    public SceneAddedDevBean(Parcel in) {
        this.mcId = in.readString();
        this.modelId = in.readString();
        this.cmd = in.readString();
        this.cmdDesc = in.readString();
        this.iconUrl = in.readString();
        this.isDeleted = in.readString();
        this.roomName = in.readString();
        this.mcName = in.readString();
        this.mcIcon = in.readString();

    }
}
