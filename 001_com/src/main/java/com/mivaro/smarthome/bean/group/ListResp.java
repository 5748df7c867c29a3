/*
 * Holds a group-list reply: a result code, a server time, a device list and a group list.
 * Parcelling writes them in that order, and the Parcel constructor reads them back in the same
 * order, rebuilding each list through its element type's CREATOR.
 */
package com.mivaro.smarthome.bean.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ListResp implements Parcelable {

    private String code;
    private Long srvTime;
    private List<Device> devices;
    private List<Group> groups;

    public ListResp(){

    }

    public String getCode() {
        return code;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public Long getSrvTime() {
        return srvTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public void setSrvTime(Long srvTime) {
        this.srvTime = srvTime;
    }

    @Override
    public String toString() {
        return "ListResp{" +
                "code='" + code + '\'' +
                ", srvTime=" + srvTime +
                ", devices=" + devices +
                ", groups=" + groups +
                '}';
    }

    public static final Parcelable.Creator<ListResp> CREATOR = new Parcelable.Creator<ListResp>(){

        @Override
        public ListResp createFromParcel(Parcel source) {
            return new ListResp(source);
        }

        @Override
        public ListResp[] newArray(int size) {
            return new ListResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeValue(this.srvTime);
        // writeTypedList writes the element count and then each element. A null list is written as
        // count -1 and comes back as null, while an empty list comes back empty. Devices must come
        // before groups on both sides, or each list would be parsed with the other's CREATOR.
        dest.writeTypedList(this.devices);
        dest.writeTypedList(this.groups);
    }

    public ListResp(Parcel in) {
        this.code = in.readString();
        this.srvTime = (Long) in.readValue(Long.class.getClassLoader());
        // createTypedArrayList builds a new ArrayList, so the unparcelled copy holds an ArrayList
        // whatever List type was set before.
        this.devices = in.createTypedArrayList(Device.CREATOR);
        this.groups = in.createTypedArrayList(Group.CREATOR);
    }
}
