/*
 * Describes one point of a position track: latitude, longitude, an address, a time, a position
 * type, power and signal values, and the pos_type marker. Every value is a String, so nothing is
 * parsed or range-checked here, and callers that need numbers must convert them. ResPositionPath
 * holds an ArrayList of these points next to its result object.
 */
package com.mivaro.kuda.common.bean;

@SuppressWarnings("unused")
public class PositionPath{
    /**
     * Coordinates stay as text, so an empty or malformed value is stored exactly as given.
     */
    private String latitude;
    private String longitude;
    private String curraddress;
    private String position_time;
    private String position_type;
    private String power_measure;
    private String signal_value;

    /**
     * 标记
     */
    private String pos_type;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCurraddress() {
        return curraddress;
    }

    public void setCurraddress(String curraddress) {
        this.curraddress = curraddress;
    }

    public String getPosition_time() {
        return position_time;
    }

    public void setPosition_time(String position_time) {
        this.position_time = position_time;
    }

    public String getPosition_type() {
        return position_type;
    }

    public void setPosition_type(String position_type) {
        this.position_type = position_type;
    }

    public String getPower_measure() {
        return power_measure;
    }

    public void setPower_measure(String power_measure) {
        this.power_measure = power_measure;
    }

    public String getSignal_value() {
        return signal_value;
    }

    public void setSignal_value(String signal_value) {
        this.signal_value = signal_value;
    }

	public String getPos_type() {
		return pos_type;
	}

	public void setPos_type(String pos_type) {
		this.pos_type = pos_type;
	}
}
