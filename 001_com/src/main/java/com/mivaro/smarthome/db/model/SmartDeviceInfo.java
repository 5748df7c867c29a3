/*
 * Holds one smart-device record as a mutable bean with nullable fields, and lets it travel between
 * Android components as a Parcelable. An instance is filled in one of three ways: the all-fields
 * constructor, the empty constructor followed by setters, or the Parcel constructor that Android
 * calls through CREATOR. writeToParcel and the Parcel constructor form a pair: they must handle
 * the same fields in the same order and with matching write/read calls, or every field after the
 * first mismatch is read from the wrong bytes. Dates are flattened to epoch milliseconds, with -1
 * standing for an absent date.
 */
package com.mivaro.smarthome.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Apart from the Parcel methods, the class has no behaviour: getters and setters only store and
 * return references, with no validation, so any field may be null except the primitive isSupport.
 */
public class SmartDeviceInfo implements Parcelable
{
    /**
     * Boxed so that an unsaved record can carry a null id; writeToParcel uses writeValue for it so
     * that the null survives the round trip.
     */
    private Long id;
    private String deviceId;
    private String deviceMac;
    private String deviceCategory;
    private Integer groupId;
    private String isDownloaded;
    private Integer remoteVersion;
    private String remoteUri;
    private String remotePic;
    private String nickName;
    private String name;
    private String deviceStateSet;
    /**
     * A nullable Boolean, unlike the primitive isSupport, so it can be true, false or unset;
     * writeValue/readValue keep all three states across a Parcel.
     */
    private Boolean isConnected;
    private String remoteStateSet;
    /**
     * Both dates are sent through a Parcel as a single long. For example, a date of 1700000000000
     * ms is written as 1700000000000, while null is written as -1 and read back as null.
     */
    private Date deviceStateSetDate;
    private Date remoteStateSetDate;
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String reserve4;
    /**型号名称*/
    private String modelName;
    private String modelType;
    /**设备状态*/
    private String deviceStatus;
    private String roomTemperature;
    private String roomPM;
    private Long scriptUpdateTime;
    private Long scriptUpdateTimeLast;
    private String urlType;
    private String listStatus;
    private String panelFlag;
    /**
     * The default "1" applies only to the empty constructor. The all-fields constructor and the
     * Parcel constructor both overwrite it, so a null passed or parcelled there leaves the field
     * null.
     */
    private String statusFlag = "1";
    /**
     * Defaults to true for the empty constructor. Being primitive, it can never be null, and it is
     * parcelled as a single byte of 1 or 0.
     */
    private  boolean isSupport= true;
    private String push;
    private String skuCode;
    private String templateId;
    private String gName;
    private String familyId;
    private String gwId;
    private String categoryIcon;
    private String order4Family;
    private String order4Group;
    private String categoryId;
    
    public String getCategoryIcon() {
		return categoryIcon;
	}

	public void setCategoryIcon(String categoryIcon) {
		this.categoryIcon = categoryIcon;
	}

	public String getOrder4Family() {
		return order4Family;
	}

	public void setOrder4Family(String order4Family) {
		this.order4Family = order4Family;
	}

	public String getOrder4Group() {
		return order4Group;
	}

	public void setOrder4Group(String order4Group) {
		this.order4Group = order4Group;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getListStatus() {
        return listStatus;
    }

    public void setListStatus(String listStatus) {
        this.listStatus = listStatus;
    }

    public String getPanelFlag() {
        return panelFlag;
    }

    public void setPanelFlag(String panelFlag) {
        this.panelFlag = panelFlag;
    }

    /**
     * Returns "1" for an instance built with the empty constructor whose setter was never called.
     */
    public String getStatusFlag() {
        return statusFlag;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public void setStatusFlag(String statusFlag) {
        this.statusFlag = statusFlag;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getGName() {
        return gName;
    }

    public void setGName(String gName) {
        this.gName = gName;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    /**
     * Returns the primitive value directly, so callers never need a null check, unlike
     * getIsConnected.
     */
    public boolean getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(boolean support) {
        isSupport = support;
    }

    public Long getScriptUpdateTime() {
        return scriptUpdateTime;
    }

    public void setScriptUpdateTime(Long scriptUpdateTime) {
        this.scriptUpdateTime = scriptUpdateTime;
    }

    public Long getScriptUpdateTimeLast() {
        return scriptUpdateTimeLast;
    }

    public void setScriptUpdateTimeLast(Long scriptUpdateTimeLast) {
        this.scriptUpdateTimeLast = scriptUpdateTimeLast;
    }

    public String getRoomTemperature() {
        return roomTemperature;
    }

    public void setRoomTemperature(String roomTemperature) {
        this.roomTemperature = roomTemperature;
    }

    public String getRoomPM() {
        return roomPM;
    }

    public void setRoomPM(String roomPM) {
        this.roomPM = roomPM;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Assigns every argument to the field of the same name, in declaration order. Most parameters
     * are Strings in a long positional list, so swapping two adjacent arguments still compiles and
     * silently stores values in the wrong fields. Dates are stored as the given references, so
     * later changes to a caller's Date object show up in this instance. Unlike the empty
     * constructor, no defaults are applied here.
     */
    public SmartDeviceInfo(Long id, String deviceId, String deviceMac, String deviceCategory, Integer groupId, String isDownloaded, Integer remoteVersion, String remoteUri, String remotePic, String nickName, String name, String deviceStateSet, Boolean isConnected, String remoteStateSet, Date deviceStateSetDate, Date remoteStateSetDate, String reserve1, String reserve2, String reserve3, String reserve4, String modelName, String modelType, String deviceStatus, String roomTemperature, String roomPM, Long scriptUpdateTime,Long scriptUpdateTimeLast,String urlType,String listStatus,String panelFlag,String statusFlag,boolean isSupport,String push,String skuCode,String templateId,String gName,String familyId,String gwId, String categoryIcon,String order4Family,String order4Group,String categoryId) {
        this.id = id;
        this.deviceId = deviceId;
        this.deviceMac = deviceMac;
        this.deviceCategory = deviceCategory;
        this.groupId = groupId;
        this.isDownloaded = isDownloaded;
        this.remoteVersion = remoteVersion;
        this.remoteUri = remoteUri;
        this.remotePic = remotePic;
        this.nickName = nickName;
        this.name = name;
        this.deviceStateSet = deviceStateSet;
        this.isConnected = isConnected;
        this.remoteStateSet = remoteStateSet;
        this.deviceStateSetDate = deviceStateSetDate;
        this.remoteStateSetDate = remoteStateSetDate;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
        this.reserve4 = reserve4;
        this.modelName = modelName;
        this.modelType = modelType;
        this.deviceStatus = deviceStatus;
        this.roomTemperature = roomTemperature;
        this.roomPM = roomPM;
        this.scriptUpdateTime = scriptUpdateTime;
        this.scriptUpdateTimeLast = scriptUpdateTimeLast;
        this.urlType= urlType;
        this.listStatus=listStatus;
        this.panelFlag=panelFlag;
        this.statusFlag=statusFlag;
        this.isSupport=isSupport;
        this.push=push;
        this.skuCode=skuCode;
        this.templateId=templateId;
        this.gName=gName;
        this.familyId=familyId;
        this.gwId=gwId;
        this.categoryIcon = categoryIcon;
        this.order4Family = order4Family;
        this.order4Group = order4Group;
        this.categoryId = categoryId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(String isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public Integer getRemoteVersion() {
        return remoteVersion;
    }

    public void setRemoteVersion(Integer remoteVersion) {
        this.remoteVersion = remoteVersion;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(String remoteUri) {
        this.remoteUri = remoteUri;
    }

    public String getRemotePic() {
        return remotePic;
    }

    public void setRemotePic(String remotePic) {
        this.remotePic = remotePic;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceStateSet() {
        return deviceStateSet;
    }

    public void setDeviceStateSet(String deviceStateSet) {
        this.deviceStateSet = deviceStateSet;
    }

    /**
     * Returns the stored Date reference itself, so a caller that mutates it changes this object's
     * state.
     */
    public java.util.Date getDeviceStateSetDate() {
        return deviceStateSetDate;
    }

    public void setDeviceStateSetDate(java.util.Date deviceStateSetDate) {
        this.deviceStateSetDate = deviceStateSetDate;
    }

    public java.util.Date getRemoteStateSetDate() {
        return remoteStateSetDate;
    }

    public void setRemoteStateSetDate(java.util.Date remoteStateSetDate) {
        this.remoteStateSetDate = remoteStateSetDate;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getReserve4() {
        return reserve4;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    public Boolean getIsConnected() {
        return isConnected;
    }

    public void setIsConnected(Boolean isConnected) {
        this.isConnected = isConnected;
    }

    public String getRemoteStateSet() {
        return remoteStateSet;
    }

    public void setRemoteStateSet(String remoteStateSet) {
        this.remoteStateSet = remoteStateSet;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only flag this value
     * reports.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The flags argument is ignored; every field is always written, whatever the calling context.
     * Boxed numbers and the Boolean go through writeValue, which records a type tag and keeps
     * null. Strings go through writeString, which also keeps null. The two dates and isSupport use
     * fixed-width primitives with their own encodings. Adding a field means inserting a write here
     * and a read at the matching position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.id);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceMac);
        dest.writeString(this.deviceCategory);
        dest.writeValue(this.groupId);
        dest.writeString(this.isDownloaded);
        dest.writeValue(this.remoteVersion);
        dest.writeString(this.remoteUri);
        dest.writeString(this.remotePic);
        dest.writeString(this.nickName);
        dest.writeString(this.name);
        dest.writeString(this.deviceStateSet);
        // writeValue keeps the tri-state Boolean, and it pairs with the Boolean readValue in the
        // Parcel constructor.
        dest.writeValue(this.isConnected);
        dest.writeString(this.remoteStateSet);
        // Uses -1 as the marker for a null date; the ternary avoids calling getTime on null.
        dest.writeLong(this.deviceStateSetDate != null ? this.deviceStateSetDate.getTime() :- 1);
        dest.writeLong(this.remoteStateSetDate != null ? this.remoteStateSetDate.getTime() : -1);
        dest.writeString(this.reserve1);
        dest.writeString(this.reserve2);
        dest.writeString(this.reserve3);
        dest.writeString(this.reserve4);
        dest.writeString(this.modelName);
        dest.writeString(this.modelType);
        dest.writeString(this.deviceStatus);
        dest.writeString(this.roomTemperature);
        dest.writeString(this.roomPM);
        dest.writeValue(this.scriptUpdateTime);
        dest.writeValue(this.scriptUpdateTimeLast);
        dest.writeString(this.urlType);
        dest.writeString(this.listStatus);
        dest.writeString(this.panelFlag);
        dest.writeString(this.statusFlag);
        // Encodes the primitive flag as one byte, and the reader treats any non-zero byte as true.
        dest.writeByte(this.isSupport ? (byte) 1 : (byte) 0);
        dest.writeString(this.push);
        dest.writeString(this.skuCode);
        dest.writeString(this.templateId);
        dest.writeString(this.gName);
        dest.writeString(this.familyId);
        dest.writeString(this.gwId);
        dest.writeString(this.categoryIcon);
        dest.writeString(this.order4Family);
        dest.writeString(this.order4Group);
        dest.writeString(this.categoryId);
    }

    /**
     * Leaves every field null except statusFlag ("1") and isSupport (true), which take their field
     * initialisers. Callers then fill the object through setters.
     */
    public SmartDeviceInfo() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them, since a Parcel has no field
     * names, only a position. It is normally reached through CREATOR rather than called directly.
     */
    public SmartDeviceInfo(Parcel in)
    {
        // The cast is needed because readValue returns Object. The class loader lets the tagged
        // value be rebuilt, and a null written by writeValue comes back as null, so the cast does
        // not fail for it.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.deviceId = in.readString();
        this.deviceMac = in.readString();
        this.deviceCategory = in.readString();
        this.groupId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isDownloaded = in.readString();
        this.remoteVersion = (Integer) in.readValue(Integer.class.getClassLoader());
        this.remoteUri = in.readString();
        this.remotePic = in.readString();
        this.nickName = in.readString();
        this.name = in.readString();
        this.deviceStateSet = in.readString();
        this.isConnected = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.remoteStateSet = in.readString();
        // The long must be read first and checked before a Date is built; otherwise an absent date
        // would turn into a Date at -1 ms instead of null.
        long tmpDeviceStateSetDate = in.readLong();
        this.deviceStateSetDate = tmpDeviceStateSetDate == -1 ? null : new Date(tmpDeviceStateSetDate);
        long tmpRemoteStateSetDate = in.readLong();
        this.remoteStateSetDate = tmpRemoteStateSetDate == -1 ? null : new Date(tmpRemoteStateSetDate);
        this.reserve1 = in.readString();
        this.reserve2 = in.readString();
        this.reserve3 = in.readString();
        this.reserve4 = in.readString();
        this.modelName = in.readString();
        this.modelType = in.readString();
        this.deviceStatus = in.readString();
        this.roomTemperature = in.readString();
        this.roomPM = in.readString();
        this.scriptUpdateTime = (Long)in.readValue(Long.class.getClassLoader());
        this.scriptUpdateTimeLast= (Long)in.readValue(Long.class.getClassLoader());
        this.urlType =in.readString();
        this.listStatus =in.readString();
        this.panelFlag =in.readString();
        // Overwrites the "1" initialiser with whatever was parcelled, including null.
        this.statusFlag =in.readString();
        // Mirrors the single byte written for isSupport, so 1 becomes true and 0 becomes false.
        this.isSupport =in.readByte() != 0;
        this.push=in.readString();
        this.skuCode=in.readString();
        this.templateId=in.readString();
        this.gName=in.readString();
        this.familyId=in.readString();
        this.gwId=in.readString();
        this.categoryIcon = in.readString();
        this.order4Family = in.readString();
        this.order4Group = in.readString();
        this.categoryId = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR when it unmarshals the
     * type, so the name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<SmartDeviceInfo> CREATOR = new Parcelable.Creator<SmartDeviceInfo>()
    {
        @Override
        public SmartDeviceInfo createFromParcel(Parcel source)
        {
            // Delegates to the Parcel constructor, which consumes this object's fields from the
            // Parcel's current position.
            return new SmartDeviceInfo(source);
        }

        @Override
        public SmartDeviceInfo[] newArray(int size)
        {
            return new SmartDeviceInfo[size];
        }
    };
}
