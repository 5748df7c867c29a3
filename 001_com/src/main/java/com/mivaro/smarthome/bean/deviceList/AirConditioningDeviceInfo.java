/*
 * Builds an air conditioner's view model from a stored device record. The base class copies the
 * shared fields, then Gson parses the record's remote state JSON into state/value pairs. One pass
 * over those pairs records the mode, the power value and a candidate temperature for each mode.
 * After the pass, the temperature for the chosen mode becomes SetTemp. Construction throws a
 * RuntimeException when the JSON yields no state entries, and the factory passes that exception on
 * to its caller.
 */
package com.mivaro.smarthome.bean.deviceList;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;

import java.util.ArrayList;

public class AirConditioningDeviceInfo extends DeviceInfoBase {
    /**
     * These are the state keys read from the stateSet; TEMP_WIND_KEY supplies the temperature used
     * in blast mode.
     */
    public static final String MODE_KEY = "Mode";
    public final static String TEMP_AUTO_KEY = "TempAuto";
    public final static String TEMP_COOL_KEY = "TempCool";
    public final static String TEMP_HEAT_KEY = "TempHeat";
    public final static String TEMP_DEHUMID_KEY = "TempDehumid";
    public final static String TEMP_WIND_KEY = "IndoorTemp";
    public static final String POWER_KEY = "Power";
    /**
     * Stays null when the state set has no Mode entry.
     */
    private AirConditioningMode airConditioningMode;
    private String Power;
    private String SetTemp;

    public enum AirConditioningMode {
        AUTOMATIC,//自动
        REFRIGERATION_MODE,//制冷模式
        DEHUMIDIFICATION_MODE,//除湿
        BLAST_MODE,//送风
        HEATING_MODE//制热
    }

    public AirConditioningDeviceInfo(SmartDeviceInfo smartDeviceInfo) {
        super(DeviceType.AIR_CONDITIONING, smartDeviceInfo);
        Gson gson = new Gson();
        PushType1ContentBean tempPushType1ContentBean = gson.fromJson(smartDeviceInfo.getRemoteStateSet(), PushType1ContentBean.class);
        // A null parse result, a missing stateSet or an empty one all end construction with a
        // RuntimeException.
        if (tempPushType1ContentBean == null || tempPushType1ContentBean.getStateSet() == null || tempPushType1ContentBean.getStateSet().size() == 0) {
            throw new RuntimeException();
        }
        ArrayList<DeviceStateBean> stateSet = tempPushType1ContentBean.getStateSet();
        // Per-mode temperatures are held until the loop ends, so the order of entries in stateSet
        // does not matter; if a key repeats, its last value wins.
        String TempAuto = null;//自动模式时:TempAuto
        String TempCool = null;//制冷模式时:TempCool
        String TempDehumid = null;//除湿模式时:TempDehumid
        String TempWind = null;//送风模式时:IndoorTemp
        String TempHeat = null;//制热模式时:TempHeat
        for (DeviceStateBean deviceStateBean : stateSet) {
            String key = deviceStateBean.getState();
            String value = deviceStateBean.getValue();
            if (!TextUtils.isEmpty(key) && MODE_KEY.equals(key)) {
                // Mode values 0 to 4 map onto the enum in declaration order. For example, " 1 "
                // trims to 1 and gives REFRIGERATION_MODE, while "7" or "auto" fall back to
                // AUTOMATIC. A null Mode value makes trim throw a NullPointerException.
                if (isModeValue(value, 0)) {
                    airConditioningMode = AirConditioningMode.AUTOMATIC;
                } else if (isModeValue(value, 1)) {
                    airConditioningMode = AirConditioningMode.REFRIGERATION_MODE;
                } else if (isModeValue(value, 2)) {
                    airConditioningMode = AirConditioningMode.DEHUMIDIFICATION_MODE;
                } else if (isModeValue(value, 3)) {
                    airConditioningMode = AirConditioningMode.BLAST_MODE;
                } else if (isModeValue(value, 4)) {
                    airConditioningMode = AirConditioningMode.HEATING_MODE;
                } else {
                    airConditioningMode = AirConditioningMode.AUTOMATIC;
                }
            } else if (!TextUtils.isEmpty(key) && TEMP_AUTO_KEY.equals(key)) {
                TempAuto = value;
            } else if (!TextUtils.isEmpty(key) && TEMP_COOL_KEY.equals(key)) {
                TempCool = value;
            } else if (!TextUtils.isEmpty(key) && TEMP_DEHUMID_KEY.equals(key)) {
                TempDehumid = value;
            } else if (!TextUtils.isEmpty(key) && TEMP_WIND_KEY.equals(key)) {
                TempWind = value;
            } else if (!TextUtils.isEmpty(key) && TEMP_HEAT_KEY.equals(key)) {
                TempHeat = value;
            } else if (!TextUtils.isEmpty(key) && POWER_KEY.equals(key)) {
                Power = value;
            }
        }

        // Picks the temperature of the active mode: with REFRIGERATION_MODE and TempCool "26",
        // SetTemp becomes "26". With no Mode entry the mode is null, and the final branch uses
        // TempAuto. If the active mode's temperature key was absent, SetTemp is null.
        if (airConditioningMode == AirConditioningMode.AUTOMATIC) {
            SetTemp = TempAuto;
        } else if (airConditioningMode == AirConditioningMode.REFRIGERATION_MODE) {
            SetTemp = TempCool;
        } else if (airConditioningMode == AirConditioningMode.DEHUMIDIFICATION_MODE) {
            SetTemp = TempDehumid;
        } else if (airConditioningMode == AirConditioningMode.BLAST_MODE) {
            SetTemp = TempWind;
        } else if (airConditioningMode == AirConditioningMode.HEATING_MODE) {
            SetTemp = TempHeat;
        } else {
            SetTemp = TempAuto;
        }
    }

    /**
     * Returns true only when the trimmed value is all digits and parses to the given mode. A digit
     * string too large for int, such as twelve nines, throws NumberFormatException, which is
     * caught and counts as no match.
     */
    private static boolean isModeValue(String value, int mode) {
        String trimmed = value.trim();
        if (!TextUtils.isDigitsOnly(trimmed)) return false;
        try {
            return Integer.valueOf(trimmed).equals(mode);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public AirConditioningMode getAirConditioningMode() {
        return airConditioningMode;
    }

    public void setAirConditioningMode(AirConditioningMode airConditioningMode) {
        this.airConditioningMode = airConditioningMode;
    }

    public String getSetTemp() {
        return SetTemp;
    }

    public void setSetTemp(String setTemp) {
        SetTemp = setTemp;
    }

    public String getPower() {
        return Power;
    }

    public void setPower(String power) {
        Power = power;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AirConditioningDeviceInfo)) return false;
        // Base fields must match first, then mode, power and SetTemp are compared.
        if (!super.equals(o)) return false;

        AirConditioningDeviceInfo that = (AirConditioningDeviceInfo) o;

        if (airConditioningMode != that.airConditioningMode) return false;
        if (Power != null ? !Power.equals(that.Power) : that.Power != null) return false;
        return SetTemp != null ? SetTemp.equals(that.SetTemp) : that.SetTemp == null;

    }

    @Override
    public int hashCode() {
        // Extends the base hash with the same three fields that equals compares, folding each in
        // with the multiplier 31.
        int result = super.hashCode();
        result = 31 * result + (airConditioningMode != null ? airConditioningMode.hashCode() : 0);
        result = 31 * result + (Power != null ? Power.hashCode() : 0);
        result = 31 * result + (SetTemp != null ? SetTemp.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AirConditioningDeviceInfo{" +
                "airConditioningMode=" + airConditioningMode +
                ", Power='" + Power + '\'' +
                ", SetTemp='" + SetTemp + '\'' +
                '}';
    }
}
