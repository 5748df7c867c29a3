/*
 * Carries a single real-time position together with its ResCommonResult: coordinates, address,
 * position and creation times, power, position type and signal value, all stored as Strings. It
 * repeats most of PositionPath's fields, but it keeps them flat next to the result instead of
 * inside a list, and it adds create_time. Each setter and getter is a plain assignment or return,
 * with no parsing or validation.
 */
package com.mivaro.kuda.common.bean;

@SuppressWarnings("unused")
public class ResPositionRealTime {

    private String latitude;
    private String longitude;
    private String curraddress;
    private String position_time;
    /**
     * This value is held as a String here, while ResFileQueryData stores its create_time as a
     * long, so the two fields cannot be used in place of each other.
     */
    private String create_time;
    private String power_measure;
    private String position_type;
    private String signal_value;
    private ResCommonResult result;

    public void setSignal_value(String signal_value) {
        this.signal_value = signal_value;
    }

    public void setPosition_type(String position_type) {
        this.position_type = position_type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setPosition_time(String position_time) {
        this.position_time = position_time;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setCurraddress(String curraddress) {
        this.curraddress = curraddress;
    }

    public void setPower_measure(String power_measure) {
        this.power_measure = power_measure;
    }

    public String getSignal_value() {
        return signal_value;
    }

    public String getPosition_type() {
        return position_type;
    }
    
    public String getPower_measure() {
        return power_measure;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPosition_time() {
        return position_time;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getCurraddress() {
        return curraddress;
    }

    public ResCommonResult getResult() {
        return result;
    }

    public void setResult(ResCommonResult result) {
        this.result = result;
    }
}
