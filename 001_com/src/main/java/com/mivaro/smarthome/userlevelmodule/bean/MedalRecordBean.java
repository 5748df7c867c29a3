/*
 * Data holder for one medal record: name, icon, status, effective days and start, end and creation
 * times, each a string. Unlike MedalBean it carries start and creation times but no code,
 * condition or description. Times are stored unparsed, so ordering or comparing them is up to the
 * caller.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

public class MedalRecordBean {

    /**
     * Every field stays null until its setter runs, since no constructor fills them.
     */
    private String createTime;
    private String endTime;
    private String medalEffectiveDay;
    private String medalIcon;
    private String medalName;
    private String medalStatus;
    private String startTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMedalEffectiveDay() {
        return medalEffectiveDay;
    }

    public String getMedalIcon() {
        return medalIcon;
    }

    public String getMedalName() {
        return medalName;
    }

    public String getMedalStatus() {
        return medalStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMedalEffectiveDay(String medalEffectiveDay) {
        this.medalEffectiveDay = medalEffectiveDay;
    }

    public void setMedalIcon(String medalIcon) {
        this.medalIcon = medalIcon;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setMedalStatus(String medalStatus) {
        this.medalStatus = medalStatus;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
