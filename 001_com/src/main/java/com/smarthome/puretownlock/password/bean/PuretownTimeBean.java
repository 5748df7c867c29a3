/*
 * A mutable holder of six strings: type, week, start and end times, zone and isEntryF. It has the
 * same fields as PuretownPolicyBean except name. Its getters and setters neither check nor
 * convert, so a value read back is the exact string last set, or null if none was set.
 */
package com.smarthome.puretownlock.password.bean;

/**
 * A password's validity: the type (see PuretownPopupTime.timeType), repeat days and times,
 * as the lock's config JSON carries them.
 */
public class PuretownTimeBean {

    private String type;
    private String week;
    private String startTime;
    private String endTime;
    private String zone;
    private String isEntryF;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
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

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getIsEntryF() {
        return isEntryF;
    }

    public void setIsEntryF(String isEntryF) {
        this.isEntryF = isEntryF;
    }
}
