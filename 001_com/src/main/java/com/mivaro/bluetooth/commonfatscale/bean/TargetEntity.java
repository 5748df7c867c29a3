/*
 * A plain holder of ten string fields with getters and setters, able to cross screens as a
 * Parcelable. getUserList builds one with only mcId set as its request body.
 */
package com.mivaro.bluetooth.commonfatscale.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's fitness target (weight goal) as the server keeps it; passed between screens as a parcel.
 * status "2" marks a finished target.
 */
public class TargetEntity implements Parcelable {
    private String id;
    private String ownerId;
    private String mcId;
    private String targetName;
    private String targetData1;
    private String currentData1;
    private String targetTime;
    private String createTime;
    private String targetComment;
    private String status;

    /**
     * Leaves every field null; getUserList sets only mcId on such an instance.
     */
    public TargetEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added, removed or
     * moved on one side only would shift every later value into the wrong field. readString gives
     * back null for a null that was written.
     */
    protected TargetEntity(Parcel in) {
        id = in.readString();
        ownerId = in.readString();
        mcId = in.readString();
        targetName = in.readString();
        targetData1 = in.readString();
        currentData1 = in.readString();
        targetTime = in.readString();
        createTime = in.readString();
        targetComment = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(ownerId);
        dest.writeString(mcId);
        dest.writeString(targetName);
        dest.writeString(targetData1);
        dest.writeString(currentData1);
        dest.writeString(targetTime);
        dest.writeString(createTime);
        dest.writeString(targetComment);
        dest.writeString(status);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel to rebuild an instance through the protected constructor, for example when a
     * screen reads the entity with getParcelableExtra; newArray serves typed arrays of entities.
     */
    public static final Creator<TargetEntity> CREATOR = new Creator<TargetEntity>() {
        @Override
        public TargetEntity createFromParcel(Parcel in) {
            return new TargetEntity(in);
        }

        @Override
        public TargetEntity[] newArray(int size) {
            return new TargetEntity[size];
        }
    };

    /**
     * All values, including the target and current data and the times, are kept as strings, so any
     * number or date parsing happens in the caller.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getMcId() { return mcId; }
    public void setMcId(String mcId) { this.mcId = mcId; }
    public String getTargetName() { return targetName; }
    public void setTargetName(String targetName) { this.targetName = targetName; }
    public String getTargetData1() { return targetData1; }
    public void setTargetData1(String targetData1) { this.targetData1 = targetData1; }
    public String getCurrentData1() { return currentData1; }
    public void setCurrentData1(String currentData1) { this.currentData1 = currentData1; }
    public String getTargetTime() { return targetTime; }
    public void setTargetTime(String targetTime) { this.targetTime = targetTime; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getTargetComment() { return targetComment; }
    public void setTargetComment(String targetComment) { this.targetComment = targetComment; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
