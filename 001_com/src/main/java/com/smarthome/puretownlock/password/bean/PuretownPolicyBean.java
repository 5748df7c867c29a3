/*
 * A mutable holder of seven strings: a name, a type, a weekday field, start and end times, a zone
 * and isEntryF. It repeats PuretownTimeBean field for field and adds name. No setter validates or
 * converts, so every value is read back as the exact text last set, or null if it was never set.
 */
package com.smarthome.puretownlock.password.bean;

/**
 * The policy JSON the server keeps for a password (the config that reportData sends).
 */
public class PuretownPolicyBean {

    private String name;
    private String type;
    private String week;
    private String startTime;
    private String endTime;
    private String zone;
    /**
     * isEntryF is kept as plain text; nothing here treats it as a boolean.
     */
    private String isEntryF;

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
