/*
 * Models one device entry with mostly String fields, converts it to and from the SmartDeviceInfo
 * database object, and parcels it. The two conversions are not exact inverses:
 * HttpQueryUserGroupMcListMc2SmartDeviceInfo parses versionNum into a number and turns online into
 * a boolean. The SmartDeviceInfo constructor turns them back into text and fills some null text
 * fields with empty strings. equals and hashCode cover all twenty-one fields, so a round trip that
 * changes any value, such as null becoming "", leaves the copy unequal to the original.
 * writeToParcel and the Parcel constructor share one field order.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;

import java.util.Date;

public class HttpQueryUserGroupMcListMc implements Parcelable {

    private String mcId;
    private String mcMac;
    /**
     * groupId is a primitive, so it is 0 when never set, and it is compared with != and added
     * directly in hashCode, unlike the other fields.
     */
    private int groupId;
    private String mcName;
    private String mcIcon;
    private String mcAlias;
    private String status;
    private String lastReportTime;
    private String modelId;
    private String versionId;
    /**
     * Kept as text here and parsed only when converting to SmartDeviceInfo.
     */
    private String versionNum;
    private String updated;
    /**
     * The SmartDeviceInfo constructor stores only "1" or "0" here.
     */
    private String online;
    private String modelType;
    private String downloadUrl;
    private String modelName;
    private String deviceStatus;
    private String roomTemperature;
    private String roomPM;
    /**
     * Nullable on this side. The SmartDeviceInfo constructor stores 0 instead of null, and the
     * conversion to SmartDeviceInfo passes 0 when it is null.
     */
    private Long scriptUpdateTime;
    private Long scriptUpdateTimeLast;

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public String getMcMac() {
        return mcMac;
    }

    public void setMcMac(String mcMac) {
        this.mcMac = mcMac;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getMcName() {
        return mcName;
    }

    public void setMcName(String mcName) {
        this.mcName = mcName;
    }

    public String getMcIcon() {
        return mcIcon;
    }

    public void setMcIcon(String mcIcon) {
        this.mcIcon = mcIcon;
    }

    public String getMcAlias() {
        return mcAlias;
    }

    public void setMcAlias(String mcAlias) {
        this.mcAlias = mcAlias;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastReportTime() {
        return lastReportTime;
    }

    public void setLastReportTime(String lastReportTime) {
        this.lastReportTime = lastReportTime;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public Long getScriptUpdateTime() {
        return scriptUpdateTime;
    }

    public void setScriptUpdateTime(Long scriptUpdateTime) {
        this.scriptUpdateTime = scriptUpdateTime;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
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

    public Long getScriptUpdateTimeLast() {
        return scriptUpdateTimeLast;
    }

    public void setScriptUpdateTimeLast(Long scriptUpdateTimeLast) {
        this.scriptUpdateTimeLast = scriptUpdateTimeLast;
    }

    /**
     * Builds a new SmartDeviceInfo from this entry. modelId becomes the device category, mcIcon
     * the remote picture, mcAlias the nickname and downloadUrl the remote URI. lastReportTime,
     * versionId, updated, deviceStatus, roomTemperature, roomPM and scriptUpdateTimeLast are not
     * carried over.
     */
    public SmartDeviceInfo HttpQueryUserGroupMcListMc2SmartDeviceInfo() {
        SmartDeviceInfo smartDeviceInfo = new SmartDeviceInfo();
        smartDeviceInfo.setDeviceId(mcId);
        smartDeviceInfo.setDeviceMac(mcMac);

        smartDeviceInfo.setDeviceCategory(modelId);
        // An empty or null versionNum defaults to version 1, and "7" gives 7. Integer.valueOf
        // parses base ten and throws NumberFormatException on text like "1.2" or "v2", so the
        // whole conversion fails for such input.
        smartDeviceInfo.setRemoteVersion(TextUtils.isEmpty(versionNum) ? 1 : Integer.valueOf(versionNum));
        smartDeviceInfo.setRemoteUri(downloadUrl);
        smartDeviceInfo.setRemotePic(mcIcon);
        smartDeviceInfo.setNickName(getMcAlias());
        smartDeviceInfo.setName(mcName);
        // status feeds both the device state set and the remote state set, so the two start
        // identical after conversion.
        smartDeviceInfo.setDeviceStateSet(status);
        // "0".equals is null-safe, so online "0" gives false, while "1", "" and null all give
        // true.
        smartDeviceInfo.setIsConnected("0".equals(online) ? false : true);
        smartDeviceInfo.setRemoteStateSet(status);
        // The state date is the moment of conversion, not a time taken from this entry, so
        // converting the same entry twice gives different dates.
        smartDeviceInfo.setDeviceStateSetDate(new Date());
        smartDeviceInfo.setModelName(getModelName());
        smartDeviceInfo.setModelType(getModelType());
        smartDeviceInfo.setGroupId(groupId);
        // A null scriptUpdateTime is sent as 0.
        smartDeviceInfo.setScriptUpdateTime(scriptUpdateTime == null ? 0 : scriptUpdateTime);
        return smartDeviceInfo;
    }

    /**
     * A null argument leaves every field at its default: null, with groupId 0. modelName,
     * lastReportTime, versionId and updated are never set here, so they stay null even when the
     * SmartDeviceInfo was built from an entry that had them.
     */
    public HttpQueryUserGroupMcListMc(SmartDeviceInfo smartDeviceInfo) {
        if (smartDeviceInfo != null) {
            mcId = smartDeviceInfo.getDeviceId();
            mcMac = smartDeviceInfo.getDeviceMac();
            groupId = smartDeviceInfo.getGroupId();
            mcName = smartDeviceInfo.getName();
            mcIcon = smartDeviceInfo.getRemotePic();
            mcAlias = smartDeviceInfo.getNickName();
            status = smartDeviceInfo.getDeviceStateSet();
            modelId = smartDeviceInfo.getDeviceCategory();
            // The numeric remote version becomes text. An entry whose empty versionNum defaulted
            // to 1 on the way out therefore comes back as "1", not empty.
            versionNum = String.valueOf(smartDeviceInfo.getRemoteVersion());
            // Connected maps to "1" and not connected to "0", which the outgoing conversion reads
            // back as true and false.
            online = smartDeviceInfo.getIsConnected() ? "1" : "0";
            modelType = smartDeviceInfo.getModelType();
            downloadUrl = smartDeviceInfo.getRemoteUri();
            // deviceStatus, roomTemperature and roomPM become "" when the source holds null, so
            // after this constructor they are never null.
            deviceStatus = null == smartDeviceInfo.getDeviceStatus()
                    ? "" : smartDeviceInfo.getDeviceStatus();
            roomTemperature = null == smartDeviceInfo.getRoomTemperature()
                    ? "" : smartDeviceInfo.getRoomTemperature();
            roomPM = null == smartDeviceInfo.getRoomPM() ? "" : smartDeviceInfo.getRoomPM();
            // Both script times become 0 when the source value is null. The int 0 and the Long
            // meet as long in the conditional and are boxed back to Long on assignment.
            scriptUpdateTime = null == smartDeviceInfo.getScriptUpdateTime()
                    ? 0 : smartDeviceInfo.getScriptUpdateTime();
            scriptUpdateTimeLast = null == smartDeviceInfo.getScriptUpdateTimeLast()
                    ? 0 : smartDeviceInfo.getScriptUpdateTimeLast();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HttpQueryUserGroupMcListMc)) {
            return false;
        }

        HttpQueryUserGroupMcListMc mc = (HttpQueryUserGroupMcListMc) o;

        // groupId is checked first as a primitive. The remaining twenty fields follow in turn,
        // with null equal only to null.
        if (groupId != mc.groupId) {
            return false;
        }
        if (mcId != null ? !mcId.equals(mc.mcId) : mc.mcId != null) {
            return false;
        }
        if (mcMac != null ? !mcMac.equals(mc.mcMac) : mc.mcMac != null) {
            return false;
        }
        if (mcName != null ? !mcName.equals(mc.mcName) : mc.mcName != null) {
            return false;
        }
        if (mcIcon != null ? !mcIcon.equals(mc.mcIcon) : mc.mcIcon != null) {
            return false;
        }
        if (mcAlias != null ? !mcAlias.equals(mc.mcAlias) : mc.mcAlias != null) {
            return false;
        }
        if (status != null ? !status.equals(mc.status) : mc.status != null) {
            return false;
        }
        if (lastReportTime != null ? !lastReportTime.equals(mc.lastReportTime) : mc.lastReportTime != null) {
            return false;
        }
        if (modelId != null ? !modelId.equals(mc.modelId) : mc.modelId != null) {
            return false;
        }
        if (versionId != null ? !versionId.equals(mc.versionId) : mc.versionId != null) {
            return false;
        }
        if (versionNum != null ? !versionNum.equals(mc.versionNum) : mc.versionNum != null) {
            return false;
        }
        if (updated != null ? !updated.equals(mc.updated) : mc.updated != null) {
            return false;
        }
        if (online != null ? !online.equals(mc.online) : mc.online != null) {
            return false;
        }
        if (modelType != null ? !modelType.equals(mc.modelType) : mc.modelType != null) {
            return false;
        }
        if (downloadUrl != null ? !downloadUrl.equals(mc.downloadUrl) : mc.downloadUrl != null) {
            return false;
        }
        if (modelName != null ? !modelName.equals(mc.modelName) : mc.modelName != null) {
            return false;
        }
        if (deviceStatus != null ? !deviceStatus.equals(mc.deviceStatus) : mc.deviceStatus != null) {
            return false;
        }
        if (roomTemperature != null ? !roomTemperature.equals(mc.roomTemperature) : mc.roomTemperature != null) {
            return false;
        }
        if (roomPM != null ? !roomPM.equals(mc.roomPM) : mc.roomPM != null) {
            return false;
        }
        if (scriptUpdateTime != null ? !scriptUpdateTime.equals(mc.scriptUpdateTime) : mc.scriptUpdateTime != null) {
            return false;
        }
        return scriptUpdateTimeLast != null ? scriptUpdateTimeLast.equals(mc.scriptUpdateTimeLast) : mc.scriptUpdateTimeLast == null;
    }

    @Override
    public int hashCode() {
        // Starts from mcId and folds in each field with the 31 multiplier, counting null as 0. It
        // covers the same twenty-one fields as equals, so equal entries hash alike.
        int result = mcId != null ? mcId.hashCode() : 0;
        result = 31 * result + (mcMac != null ? mcMac.hashCode() : 0);
        result = 31 * result + groupId;
        result = 31 * result + (mcName != null ? mcName.hashCode() : 0);
        result = 31 * result + (mcIcon != null ? mcIcon.hashCode() : 0);
        result = 31 * result + (mcAlias != null ? mcAlias.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (lastReportTime != null ? lastReportTime.hashCode() : 0);
        result = 31 * result + (modelId != null ? modelId.hashCode() : 0);
        result = 31 * result + (versionId != null ? versionId.hashCode() : 0);
        result = 31 * result + (versionNum != null ? versionNum.hashCode() : 0);
        result = 31 * result + (updated != null ? updated.hashCode() : 0);
        result = 31 * result + (online != null ? online.hashCode() : 0);
        result = 31 * result + (modelType != null ? modelType.hashCode() : 0);
        result = 31 * result + (downloadUrl != null ? downloadUrl.hashCode() : 0);
        result = 31 * result + (modelName != null ? modelName.hashCode() : 0);
        result = 31 * result + (deviceStatus != null ? deviceStatus.hashCode() : 0);
        result = 31 * result + (roomTemperature != null ? roomTemperature.hashCode() : 0);
        result = 31 * result + (roomPM != null ? roomPM.hashCode() : 0);
        result = 31 * result + (scriptUpdateTime != null ? scriptUpdateTime.hashCode() : 0);
        result = 31 * result + (scriptUpdateTimeLast != null ? scriptUpdateTimeLast.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, with String values wrapped in single quotes, so a null String shows
        // as 'null'.
        return "HttpQueryUserGroupMcListMc{" +
                "mcId='" + mcId + '\'' +
                ", mcMac='" + mcMac + '\'' +
                ", groupId=" + groupId +
                ", mcName='" + mcName + '\'' +
                ", mcIcon='" + mcIcon + '\'' +
                ", mcAlias='" + mcAlias + '\'' +
                ", status='" + status + '\'' +
                ", lastReportTime='" + lastReportTime + '\'' +
                ", modelId='" + modelId + '\'' +
                ", versionId='" + versionId + '\'' +
                ", versionNum='" + versionNum + '\'' +
                ", updated='" + updated + '\'' +
                ", online='" + online + '\'' +
                ", modelType='" + modelType + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", modelName='" + modelName + '\'' +
                ", deviceStatus='" + deviceStatus + '\'' +
                ", roomTemperature='" + roomTemperature + '\'' +
                ", roomPM='" + roomPM + '\'' +
                ", scriptUpdateTime=" + scriptUpdateTime +
                ", scriptUpdateTimeLast=" + scriptUpdateTimeLast +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings use writeString and the primitive groupId uses writeInt. The two Long times go
        // through writeValue so that null survives. The Parcel constructor reads back the same
        // twenty-one values in this order, so a new field has to go at the same position in both.
        dest.writeString(this.mcId);
        dest.writeString(this.mcMac);
        dest.writeInt(this.groupId);
        dest.writeString(this.mcName);
        dest.writeString(this.mcIcon);
        dest.writeString(this.mcAlias);
        dest.writeString(this.status);
        dest.writeString(this.lastReportTime);
        dest.writeString(this.modelId);
        dest.writeString(this.versionId);
        dest.writeString(this.versionNum);
        dest.writeString(this.updated);
        dest.writeString(this.online);
        dest.writeString(this.modelType);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.modelName);
        dest.writeString(this.deviceStatus);
        dest.writeString(this.roomTemperature);
        dest.writeString(this.roomPM);
        dest.writeValue(this.scriptUpdateTime);
        dest.writeValue(this.scriptUpdateTimeLast);
    }

    protected HttpQueryUserGroupMcListMc(Parcel in) {
        this.mcId = in.readString();
        this.mcMac = in.readString();
        this.groupId = in.readInt();
        this.mcName = in.readString();
        this.mcIcon = in.readString();
        this.mcAlias = in.readString();
        this.status = in.readString();
        this.lastReportTime = in.readString();
        this.modelId = in.readString();
        this.versionId = in.readString();
        this.versionNum = in.readString();
        this.updated = in.readString();
        this.online = in.readString();
        this.modelType = in.readString();
        this.downloadUrl = in.readString();
        this.modelName = in.readString();
        this.deviceStatus = in.readString();
        this.roomTemperature = in.readString();
        this.roomPM = in.readString();
        // readValue returns the boxed Long or null as it was written, which matches the writeValue
        // of a Long above.
        this.scriptUpdateTime = (Long) in.readValue(Long.class.getClassLoader());
        this.scriptUpdateTimeLast = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * HttpQueryUserGroupMcList passes this to createTypedArrayList, which rebuilds each list
     * element through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<HttpQueryUserGroupMcListMc> CREATOR = new Parcelable.Creator<HttpQueryUserGroupMcListMc>() {
        @Override
        public HttpQueryUserGroupMcListMc createFromParcel(Parcel source) {
            return new HttpQueryUserGroupMcListMc(source);
        }

        @Override
        public HttpQueryUserGroupMcListMc[] newArray(int size) {
            return new HttpQueryUserGroupMcListMc[size];
        }
    };
}
