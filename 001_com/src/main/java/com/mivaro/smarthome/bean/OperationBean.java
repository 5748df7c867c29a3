/*
 * Holds one scene operation: its mcId, icon, name, delay and PushType1ContentBean command. It
 * converts to and from the OperationInfo database row. The row constructor parses the stored
 * command JSON with Gson and turns the numeric modification time into a string, and
 * getOperationInfo reverses both steps. The class is Parcelable with one fixed field order.
 * modelId takes no part in the row conversion or the parcel, so it is lost through both.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.mivaro.smarthome.sqlite.dao.OperationInfo;

public class OperationBean implements Parcelable{
    /**
     * Boxed so it can be null; writeValue and readValue carry that null through a parcel.
     */
    private Long id;
    private long SceneInfoId;
    private String mcId;
    private String mcIcon;
    private String operationName;
    private PushType1ContentBean operationCmd;
    /**
     * Kept as a string here but stored as a long in OperationInfo; an empty string stands for a
     * null stored time.
     */
    private String lastModifiedTime;
    private String delay;
    private String modelId;

    public OperationBean() {
    }

    /**
     * 本地表转换为业务类
     * modelID没有存储
     */
    public OperationBean(OperationInfo operationInfo) {
       // A null OperationInfo leaves every field at its default, null or 0 for SceneInfoId,
       // instead of throwing.
       if (operationInfo != null){
           this.id = operationInfo.getId();
           this.SceneInfoId = operationInfo.getSceneInfoId();
           this.mcId = operationInfo.getMcId();
           this.mcIcon = operationInfo.getMcIcon();
           this.operationName = operationInfo.getOperationName();

           Gson gson = new Gson ();
           // The stored command is JSON text; Gson returns null for a null string, leaving
           // operationCmd null.
           this.operationCmd = gson.fromJson (operationInfo.getOperationCmd (), PushType1ContentBean.class);
           // Example: a stored time of 1500 becomes "1500", and a null stored time becomes "".
           this.lastModifiedTime = (operationInfo.getLastModifiedTime () == null ?
                   "" : String.valueOf (operationInfo.getLastModifiedTime ()));
           this.delay = operationInfo.getDelay ();
       }
    }

    public OperationInfo getOperationInfo() {
        OperationInfo rtnInfo = new OperationInfo ();
        rtnInfo.setId (this.id);
        rtnInfo.setSceneInfoId (this.SceneInfoId);
        rtnInfo.setMcId (this.mcId);
        rtnInfo.setMcIcon (this.mcIcon);
        rtnInfo.setOperationName (this.operationName);
        Gson gson = new Gson();
        // A null operationCmd serializes as the text "null", not as a null column.
        rtnInfo.setOperationCmd (gson.toJson (this.operationCmd).toString ());
        // Null or empty gives 0L. Otherwise the string must hold a decimal long, so "1500" gives
        // 1500, while text like "abc" makes Long.valueOf throw NumberFormatException.
        rtnInfo.setLastModifiedTime ((lastModifiedTime == null || lastModifiedTime.isEmpty ()) ?
                0L :
                Long.valueOf (this.lastModifiedTime));
        rtnInfo.setDelay (this.delay);

        return rtnInfo;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSceneInfoId() {
        return SceneInfoId;
    }

    public void setSceneInfoId(long sceneInfoId) {
        SceneInfoId = sceneInfoId;
    }

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public String getMcIcon() {
        return mcIcon;
    }

    public void setMcIcon(String mcIcon) {
        this.mcIcon = mcIcon;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public PushType1ContentBean getOperationCmd() {
        return operationCmd;
    }

    public void setOperationCmd(PushType1ContentBean operationCmd) {
        this.operationCmd = operationCmd;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    @Override
    public String toString() {
        return "OperationBean{" +
                "id=" + id +
                ", SceneInfoId=" + SceneInfoId +
                ", mcId='" + mcId + '\'' +
                ", mcIcon='" + mcIcon + '\'' +
                ", operationName='" + operationName + '\'' +
                ", operationCmd=" + operationCmd +
                ", lastModifiedTime='" + lastModifiedTime + '\'' +
                ", delay='" + delay + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order must match the Parcel constructor read for read; a change on one side
        // alone shifts every later field.
        parcel.writeValue(this.id);
        parcel.writeLong(this.SceneInfoId);
        parcel.writeString(this.mcId);
        parcel.writeString(this.mcIcon);
        parcel.writeString(this.operationName);
        parcel.writeParcelable(this.operationCmd, i);
        parcel.writeString(this.lastModifiedTime);
        parcel.writeString(this.delay);
    }

    /**
     * Reached only through CREATOR, reading in the order writeToParcel writes; modelId is not in
     * the parcel and comes back null.
     */
    private OperationBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.SceneInfoId = in.readLong();
        this.mcId = in.readString();
        this.mcIcon = in.readString();
        this.operationName = in.readString();
        this.operationCmd = in.readParcelable(PushType1ContentBean.class.getClassLoader());
        this.lastModifiedTime = in.readString();
        this.delay = in.readString();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild beans and arrays of them from a Parcel.
     */
    public static final Creator<OperationBean> CREATOR = new Creator<OperationBean>() {
        @Override
        public OperationBean createFromParcel(Parcel source) {
            return new OperationBean(source);
        }

        @Override
        public OperationBean[] newArray(int size) {
            return new OperationBean[size];
        }
    };
}
