/*
 * Builds an oven view model from a stored record. The base class copies the shared fields, then
 * Gson parses the remote state JSON. One pass over the state/value pairs keeps the cooking
 * duration and derives a power flag from the mode. Equality and hashing extend the base class with
 * those two values.
 */
package com.mivaro.smarthome.bean.deviceList;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;

import java.util.ArrayList;

public class OvenDeviceInfo extends DeviceInfoBase {

    public static final String MODE_KEY = "Mode";
    public static final String DURATION_KEY = "Duration";

    // 电源
    private String power;
    //烹饪时间
    private String duration;

    public OvenDeviceInfo(SmartDeviceInfo smartDeviceInfo) {
        super(DeviceType.OVEN, smartDeviceInfo);
        Gson gson = new Gson();
        PushType1ContentBean tempPushType1ContentBean = gson.fromJson(smartDeviceInfo.getRemoteStateSet(), PushType1ContentBean.class);
        // Construction fails with a RuntimeException when parsing gives null or no state entries.
        if (tempPushType1ContentBean == null || tempPushType1ContentBean.getStateSet() == null || tempPushType1ContentBean.getStateSet().size() == 0) {
            throw new RuntimeException();
        }
        ArrayList<DeviceStateBean> stateSet = tempPushType1ContentBean.getStateSet();
        for (DeviceStateBean deviceStateBean : stateSet) {
            String key = deviceStateBean.getState();
            String value = deviceStateBean.getValue();
            // The Duration value is kept as sent, and if a key repeats, the last entry wins.
            if (key != null && DURATION_KEY.equals(key)) {
                duration = value;
            } else if(key != null && MODE_KEY.equals(key)){
                // Power becomes the string "true" only for Mode "2"; "0" and every other value,
                // including null, give "false". Without a Mode entry, power stays null.
                if("0".equals(value)){
                    power = "false";
                }else if("2".equals(value)){
                    power = "true";
                }else{
                    power = "false";
                }
            }
        }
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OvenDeviceInfo)) return false;
        // Base fields are compared first, then power and duration are compared null-safely.
        if (!super.equals(o)) return false;

        OvenDeviceInfo that = (OvenDeviceInfo) o;

        if (power != null ? !power.equals(that.power) : that.power != null) return false;
        return duration != null ? duration.equals(that.duration) : that.duration == null;

    }

    @Override
    public int hashCode() {
        // Folds power and duration into the base hash with the multiplier 31, matching the fields
        // that equals checks.
        int result = super.hashCode();
        result = 31 * result + (power != null ? power.hashCode() : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OvenDeviceInfo{" +
                "power='" + power + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
