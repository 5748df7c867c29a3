package com.wellarix.smartpregnancy.entity;

import java.util.List;

/**
 * One night's sleep: when it began and ended, its minutes of deep, shallow and waking sleep, and
 * its phases (SleepInfo).
 */
public class SleepStateInfo {
    public String date;
    public String startSleepTime;
    public String stopSleepTime;
    public int totalTime;
    public int deepTime;
    public int shallowTime;
    public int wakeTime;
    public String sleepStatus;
    public List<SleepInfo> sleepInfoList;
}
