/*
 * Holds one password record for a device, keyed by MAC, with its name, type, validity window,
 * weekdays, zone, password type, owning user, aging id and entry flag. It implements Parcelable so
 * a record can be passed between Android components. writeToParcel flattens the fields in a fixed
 * order, and CREATOR rebuilds an instance through the Parcel constructor, which reads them back in
 * that same order.
 */
package com.mivaro.smarthome.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity mapped to table PURETOWN_PASSWORD_INFO.
 */
public class PuretownPasswordInfo implements Parcelable {

    private Long _id;
    private String mac;
    private String name;
    private String type;
    private String startTime;
    private String endTime;
    private String week;
    private String zone;
    private String pwdType;
    private String attributionUserId;
    private String attributionUserName;
    private String agingId;
    private String isEntryF;

    public PuretownPasswordInfo() {
    }

    /**
     * Arguments follow the field order; with twelve consecutive String parameters, a swapped pair
     * still compiles and stores values in the wrong fields.
     */
    public PuretownPasswordInfo(Long _id, String mac, String name, String type, String startTime, String endTime, String week, String zone, String pwdType, String attributionUserId, String attributionUserName, String agingId, String isEntryF) {
        this._id = _id;
        this.mac = mac;
        this.name = name;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.week = week;
        this.zone = zone;
        this.pwdType = pwdType;
        this.attributionUserId = attributionUserId;
        this.attributionUserName = attributionUserName;
        this.agingId = agingId;
        this.isEntryF = isEntryF;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getPwdType() {
        return pwdType;
    }

    public void setPwdType(String pwdType) {
        this.pwdType = pwdType;
    }

    public String getAttributionUserId() {
        return attributionUserId;
    }

    public void setAttributionUserId(String attributionUserId) {
        this.attributionUserId = attributionUserId;
    }

    public String getAttributionUserName() {
        return attributionUserName;
    }

    public void setAttributionUserName(String attributionUserName) {
        this.attributionUserName = attributionUserName;
    }

    public String getAgingId() {
        return agingId;
    }

    public void setAgingId(String agingId) {
        this.agingId = agingId;
    }

    public String getIsEntryF() {
        return isEntryF;
    }

    public void setIsEntryF(String isEntryF) {
        this.isEntryF = isEntryF;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the CONTENTS_FILE_DESCRIPTOR flag does
     * not apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed id because it records a type tag, so a null id survives
        // the round trip; writeString also handles null for the string fields.
        dest.writeValue(this._id);
        // The strings follow in declaration order, and this sequence is the format the Parcel
        // constructor reads back. Adding, removing or reordering a write without the matching read
        // shifts every later field onto its neighbour's value.
        dest.writeString(this.mac);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.week);
        dest.writeString(this.zone);
        dest.writeString(this.pwdType);
        dest.writeString(this.attributionUserId);
        dest.writeString(this.attributionUserName);
        dest.writeString(this.agingId);
        dest.writeString(this.isEntryF);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them, because a Parcel carries
     * values by position, not by name.
     */
    public PuretownPasswordInfo(Parcel in) {
        // readValue needs a class loader to resolve the tag it finds; the result is cast to Long,
        // and a null that was written comes back as null.
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        this.mac = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.week = in.readString();
        this.zone = in.readString();
        this.pwdType = in.readString();
        this.attributionUserId = in.readString();
        this.attributionUserName = in.readString();
        this.agingId = in.readString();
        this.isEntryF = in.readString();
    }

    /**
     * Required static factory that the Android framework finds by the name CREATOR in order to
     * unparcel this type; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<PuretownPasswordInfo> CREATOR = new Creator<PuretownPasswordInfo>() {
        @Override
        public PuretownPasswordInfo createFromParcel(Parcel source) {
            return new PuretownPasswordInfo(source);
        }

        @Override
        public PuretownPasswordInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots all start as null.
            return new PuretownPasswordInfo[size];
        }
    };
}
