/*
 * Describes one device action inside a smart scene (device, model, command, its display text and
 * icons, the room and whether it is added or removed) and carries it through Android parcels. All
 * eleven fields are strings written by writeToParcel and read back by the Parcel constructor in
 * the same order, so the two must change together. SceneBean parcels its task list of these with
 * writeTypedList, which calls writeToParcel on each entry.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 被加入智能场景的智慧设备，实体。
 */
public class SceneAddedDevBean implements Parcelable {
    private String mcId;        //加湿器Mcid
    private String modelId;     //模型ID
    private String cmd;         //设备命令
    private String cmdDesc;     //设备描述
    private String iconUrl;
    private String actionType;  //操作类型（添加或删除）
    /**
     * Starts as "0" only for objects made by the two non-parcel constructors; the Parcel
     * constructor overwrites it with whatever was written, null included.
     */
    private String cmdShowType = "0";//命令名是否显示（0：不显示，1：显示）
    private String isDeleted;   //是否删除
    private String roomName;
    private String mcName;
    private String mcIcon;

    /**
     * Sets only the action type; every other field stays null and cmdShowType stays "0".
     */
    public SceneAddedDevBean(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return actionType;
    }

    public String getCmd() {
        return cmd;
    }

    public String getCmdDesc() {
        return cmdDesc;
    }

    public String getCmdShowType() {
        return cmdShowType;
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

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCmdDesc(String cmdDesc) {
        this.cmdDesc = cmdDesc;
    }

    public void setCmdShowType(String cmdShowType) {
        this.cmdShowType = cmdShowType;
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

    /**
     * Lists the device fields but not actionType or cmdShowType, so two beans that differ only in
     * those print the same.
     */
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

    public static final Creator<SceneAddedDevBean> CREATOR = new Creator<SceneAddedDevBean>() {
        @Override
        public SceneAddedDevBean createFromParcel(Parcel in) {
            return new SceneAddedDevBean(in);
        }

        @Override
        public SceneAddedDevBean[] newArray(int size) {
            return new SceneAddedDevBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Eleven strings in a fixed order: mcId, modelId, cmd, cmdDesc, iconUrl, actionType,
     * cmdShowType, isDeleted, roomName, mcName, mcIcon. writeString accepts null, and readString
     * returns it as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mcId);
        dest.writeString(modelId);
        dest.writeString(cmd);
        dest.writeString(cmdDesc);
        dest.writeString(iconUrl);
        dest.writeString(actionType);
        dest.writeString(cmdShowType);
        dest.writeString(isDeleted);
        dest.writeString(roomName);
        dest.writeString(mcName);
        dest.writeString(mcIcon);
    }

    /**
     * Leaves every field null except cmdShowType, which is "0".
     */
    public SceneAddedDevBean() {
    }

    /**
     * Must read exactly as many strings, in the same order, as writeToParcel writes; if the mcId
     * read were dropped, mcId would get the model id and every later field the value meant for the
     * next one.
     */
    public SceneAddedDevBean(Parcel in) {
        mcId = in.readString();
        modelId = in.readString();
        cmd = in.readString();
        cmdDesc = in.readString();
        iconUrl = in.readString();
        actionType = in.readString();
        cmdShowType = in.readString();
        isDeleted = in.readString();
        roomName = in.readString();
        mcName = in.readString();
        mcIcon = in.readString();
    }
}
