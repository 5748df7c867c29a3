/*
 * Carries a batch of event records across Android Parcels: the outer object holds a list of
 * DataBean entries, and each entry encodes itself through its own writeToParcel and CREATOR.
 * Writing goes from writeToParcel to writeTypedList, which calls each bean's writeToParcel.
 * Reading goes from CREATOR.createFromParcel to the Parcel constructor, then to
 * createTypedArrayList with DataBean.CREATOR. The field order in DataBean's writer and in its
 * Parcel constructor must stay identical, because a Parcel carries no field names.
 */
package com.mivaro.wjacamera.services.bean.report;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WjaEventReport implements Parcelable {

    /**
     * May be null when the object is built with the no-arg constructor; writeTypedList then writes
     * a null marker, and the reading side restores null rather than an empty list.
     */
    private ArrayList<DataBean> events;

    public WjaEventReport() {
    }

    public WjaEventReport(Parcel in) {
        // Must mirror writeToParcel: createTypedArrayList reads the length, then one DataBean per
        // entry through its CREATOR.
        events = in.createTypedArrayList(DataBean.CREATOR);
    }

    public ArrayList<DataBean> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<DataBean> events) {
        this.events = events;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written, here or in DataBean.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(events);
    }

    public static final Creator<WjaEventReport> CREATOR = new Creator<WjaEventReport>() {
        @Override
        public WjaEventReport createFromParcel(Parcel in) {
            return new WjaEventReport(in);
        }

        @Override
        public WjaEventReport[] newArray(int size) {
            return new WjaEventReport[size];
        }
    };

    /**
     * One event record: plain strings plus two int fields, the event id and the result, which stay
     * 0 when never set.
     */
    public static class DataBean implements Parcelable {
        /**
         * 系统版本
         */
        private String sysVersion;

        /**
         * 硬件版本
         */
        private String hardVersion;

        /**
         * 设备id
         */
        private String deviceId;

        /**
         * mac地址
         */
        private String macAddress;
        /**
         * 用户id
         */
        private String userId;
        /**
         * 事件id
         */
        private int eventId;
        /**
         * 事件结果
         */
        private int result;

        /**
         * 事件描述
         */
        private String eventDesc;

        /**
         * 保留字段1
         */
        private String reserve1;

        /**
         * 保留字段2
         */
        private String reserve2;

        /**
         * apptype and time have no stated format; they are written and read as strings in the last
         * two slots.
         */
        private String apptype;
        private String time;


        public DataBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: five strings, two ints, then five
         * strings. Inserting or reordering a field on one side only shifts every later value into
         * the wrong field.
         */
        public DataBean(Parcel in) {
            sysVersion = in.readString();
            hardVersion = in.readString();
            deviceId = in.readString();
            macAddress = in.readString();
            userId = in.readString();
            eventId = in.readInt();
            result = in.readInt();
            eventDesc = in.readString();
            reserve1 = in.readString();
            reserve2 = in.readString();
            apptype = in.readString();
            time = in.readString();
        }


        public String getApptype() {
            return apptype;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getEventDesc() {
            return eventDesc;
        }

        public int getEventId() {
            return eventId;
        }

        public String getHardVersion() {
            return hardVersion;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public String getReserve1() {
            return reserve1;
        }

        public String getReserve2() {
            return reserve2;
        }

        public int getResult() {
            return result;
        }

        public String getSysVersion() {
            return sysVersion;
        }

        public String getTime() {
            return time;
        }

        public String getUserId() {
            return userId;
        }

        public void setApptype(String apptype) {
            this.apptype = apptype;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setEventDesc(String eventDesc) {
            this.eventDesc = eventDesc;
        }

        public void setEventId(int eventId) {
            this.eventId = eventId;
        }

        public void setHardVersion(String hardVersion) {
            this.hardVersion = hardVersion;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public void setReserve1(String reserve1) {
            this.reserve1 = reserve1;
        }

        public void setReserve2(String reserve2) {
            this.reserve2 = reserve2;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setSysVersion(String sysVersion) {
            this.sysVersion = sysVersion;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the contract with the Parcel constructor above, so a new field must be
            // appended to both at the same position.
            dest.writeString(sysVersion);
            dest.writeString(hardVersion);
            dest.writeString(deviceId);
            dest.writeString(macAddress);
            dest.writeString(userId);
            dest.writeInt(eventId);
            dest.writeInt(result);
            dest.writeString(eventDesc);
            dest.writeString(reserve1);
            dest.writeString(reserve2);
            dest.writeString(apptype);
            dest.writeString(time);
        }

        /**
         * The outer createTypedArrayList uses this to rebuild each list element.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }


}
