/*
 * Holds a status snapshot: success, safeMode, electric and electricTime as strings, and isHome as
 * a boolean. No field is parsed or checked, so callers must convert electric or electricTime to
 * numbers themselves. toString prints every field and quotes the string ones.
 */
package com.smarthome.puretownlock.event;

public class DeviceStatusEvent {

    /**
     * success : true
     * isHome : false
     * electric : 40
     * safeMode : false
     * electricTime : 1473571636
     * msgType : 反馈电量
     */

    private String success;
    private boolean isHome;
    private String electric;
    private String safeMode;
    private String electricTime;
    /**
     * Unlike the other fields, this one is never null on a new instance. getMsgType returns "6"
     * until setMsgType replaces it.
     */
    private String msgType = "6";

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * isHome and setHome drop the prefix of the field isHome, as JavaBean boolean naming does.
     */
    public boolean isHome() {
        return isHome;
    }

    public void setHome(boolean home) {
        isHome = home;
    }

    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public String getSafeMode() {
        return safeMode;
    }

    public void setSafeMode(String safeMode) {
        this.safeMode = safeMode;
    }

    public String getElectricTime() {
        return electricTime;
    }

    public void setElectricTime(String electricTime) {
        this.electricTime = electricTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    @Override
    public String toString() {
        return "DeviceStatusEvent{" +
                "success='" + success + '\'' +
                ", isHome=" + isHome +
                ", electric='" + electric + '\'' +
                ", safeMode='" + safeMode + '\'' +
                ", electricTime='" + electricTime + '\'' +
                ", msgType='" + msgType + '\'' +
                '}';
    }
}
