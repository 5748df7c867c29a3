// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EZAlarmInfo implements Parcelable {
    private String alarmId, alarmName, alarmPicUrl, alarmStartTime;
    private int isRead;

    public EZAlarmInfo() {
    }

    protected EZAlarmInfo(Parcel in) {
        alarmId = in.readString();
        alarmName = in.readString();
        alarmPicUrl = in.readString();
        alarmStartTime = in.readString();
        isRead = in.readInt();
    }

    public static final Creator<EZAlarmInfo> CREATOR = new Creator<EZAlarmInfo>() {
        @Override
        public EZAlarmInfo createFromParcel(Parcel in) { return new EZAlarmInfo(in); }

        @Override
        public EZAlarmInfo[] newArray(int size) { return new EZAlarmInfo[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alarmId);
        dest.writeString(alarmName);
        dest.writeString(alarmPicUrl);
        dest.writeString(alarmStartTime);
        dest.writeInt(isRead);
    }

    public String getAlarmId() { return alarmId; }

    public String getAlarmName() { return alarmName; }

    public String getAlarmPicUrl() { return alarmPicUrl; }

    public String getAlarmStartTime() { return alarmStartTime; }

    public int getIsRead() { return isRead; }

    public void setIsRead(int isRead) { this.isRead = isRead; }
}
