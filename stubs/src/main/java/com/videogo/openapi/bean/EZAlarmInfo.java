// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.openapi.bean;

public class EZAlarmInfo {
    private String alarmId, alarmName, alarmPicUrl, alarmStartTime;
    private int isRead;

    public String getAlarmId() { return alarmId; }

    public String getAlarmName() { return alarmName; }

    public String getAlarmPicUrl() { return alarmPicUrl; }

    public String getAlarmStartTime() { return alarmStartTime; }

    public int getIsRead() { return isRead; }

    public void setIsRead(int isRead) { this.isRead = isRead; }
}
