/*
 * Data holder for one medal as nine string fields: code, name, icon, description text and image,
 * condition, status, effective days and end time. Values are stored exactly as set, with no
 * parsing of dates, days or status. It is the element type of the MedalConvertBean and
 * MedalReturnBean lists and the payload of OtherMedalReturnBean.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

public class MedalBean {
    private String endTime;
    private String medalCode;
    private String medalCond;
    private String medalDescpImg;
    private String medalDesp;
    /**
     * A string, not a number, so any arithmetic on days needs the caller to parse it and handle
     * null or non-numeric text.
     */
    private String medalEffectiveDay;
    private String medalIcon;
    private String medalName;
    /**
     * A free string; no values are defined or checked in this class.
     */
    private String medalStatus;

    public String getEndTime() {
        return endTime;
    }

    public String getMedalCode() {
        return medalCode;
    }

    public String getMedalCond() {
        return medalCond;
    }

    public String getMedalDescpImg() {
        return medalDescpImg;
    }

    public String getMedalDesp() {
        return medalDesp;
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

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMedalCode(String medalCode) {
        this.medalCode = medalCode;
    }

    public void setMedalCond(String medalCond) {
        this.medalCond = medalCond;
    }

    public void setMedalDescpImg(String medalDescpImg) {
        this.medalDescpImg = medalDescpImg;
    }

    public void setMedalDesp(String medalDesp) {
        this.medalDesp = medalDesp;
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

}
