/*
 * Models a task row of a rule editor as both a list item and a Parcelable. getItemType returns
 * actionType, so the multi-type list adapter picks the row layout from the action's own type, and
 * the int constructor builds placeholder rows that carry only that type. The @Expose fields are
 * the ones Gson reads and writes when it is set to honour only exposed fields; tipsShow, id,
 * createTime and deviceStatus then stay out of the JSON. Between screens the bean travels as a
 * Parcel, whose write order and read order must match field for field.
 */
package com.mivaro.smarthome.linkage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

/**
 * One task (action) of a linkage rule: run a scene (type 1), set a device (type 2) or wait (type 5).
 * The action type is also the row kind of the edit list; the placeholder rows use -1 ("add") and -2.
 */
public class LinkageManageActionListBean implements MultiItemEntity, Parcelable {
    /**
     * Prompt text of the add row. It is not exposed, so of the shown code only the Parcel carries
     * it between screens.
     */
    private String tipsShow = "添加执行任务";
    @Expose
    private int actionType;
    @Expose
    private String configId;
    @Expose
    private String actionData;
    @Expose
    private String actionDesc;
    @Expose
    private String cmdShowType;
    @Expose
    private String deviceId;
    @Expose
    private String name;
    @Expose
    private String groupId;
    @Expose
    private String groupName;
    @Expose
    private String iconUrl;
    @Expose
    private String propertyId;
    @Expose
    private String symbol;
    @Expose
    private String modelId;
    @Expose
    private int orderNo;
    /**
     * id and createTime have no accessors here and are not exposed; the Parcel round trip is the
     * only shown code that carries them.
     */
    private String id;
    private String createTime;
    /** 0 when the device was unbound; the list then shows the task as invalid. */
    private int deviceStatus = 1;

    public LinkageManageActionListBean() {
    }

    /**
     * Sets only actionType. Every other field stays null or zero, and deviceStatus keeps its
     * default, so getDeviceStatus reports 1 for such a row.
     */
    public LinkageManageActionListBean(int itemType) {
        this.actionType = itemType;
    }

    @Override
    public int getItemType() {
        return actionType;
    }

    public String getTipsShow() {
        return tipsShow;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
    }

    public String getCmdShowType() {
        return cmdShowType;
    }

    public void setCmdShowType(String cmdShowType) {
        this.cmdShowType = cmdShowType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tipsShow);
        dest.writeInt(actionType);
        dest.writeString(configId);
        dest.writeString(actionData);
        dest.writeString(actionDesc);
        dest.writeString(cmdShowType);
        dest.writeString(deviceId);
        dest.writeString(name);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(iconUrl);
        dest.writeString(propertyId);
        dest.writeString(symbol);
        dest.writeString(modelId);
        dest.writeInt(orderNo);
        dest.writeString(id);
        dest.writeString(createTime);
        dest.writeInt(deviceStatus);
    }

    protected LinkageManageActionListBean(Parcel in) {
        tipsShow = in.readString();
        actionType = in.readInt();
        configId = in.readString();
        actionData = in.readString();
        actionDesc = in.readString();
        cmdShowType = in.readString();
        deviceId = in.readString();
        name = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        iconUrl = in.readString();
        propertyId = in.readString();
        symbol = in.readString();
        modelId = in.readString();
        orderNo = in.readInt();
        id = in.readString();
        createTime = in.readString();
        // deviceStatus is read last because it is written last. The value it had before the trip
        // is kept, so the default of 1 survives it.
        deviceStatus = in.readInt();
    }

    public static final Creator<LinkageManageActionListBean> CREATOR = new Creator<LinkageManageActionListBean>() {
        @Override
        public LinkageManageActionListBean createFromParcel(Parcel source) {
            return new LinkageManageActionListBean(source);
        }

        @Override
        public LinkageManageActionListBean[] newArray(int size) {
            return new LinkageManageActionListBean[size];
        }
    };
}
