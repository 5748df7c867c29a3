/*
 * Holds one air conditioner's state as string fields and converts it to and from a
 * PushType1ContentBean, whose state set is a list of DeviceStateBean key/value pairs named by the
 * *_KEY constants. The PushType1ContentBean constructor reads those pairs into fields. Along the
 * way it limits mode, wind speed and both deflector values to small digit ranges through
 * isDigitInRange, while getPushType1ContentBean writes the non-empty fields back out in a fixed
 * order. The copy constructor duplicates a bean but fills missing per-mode temperatures with
 * defaults, and setTemp routes one temperature into the field picked by the current Mode. equals
 * and hashCode compare every field except FaultStatus.
 */
package com.mivaro.smartclient.yair.virtual.model46.controler.bean;

import android.text.TextUtils;

import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;

import java.util.ArrayList;

/**
 * @Description: 虚拟空调设备状态值Bean
 */
public class VACStateBean {

    //设备唯一标识
    private String DeviceId;

    //设备绑定，绑定成功：1 解绑：0
    private String Wifi;

    //开关机，开机：1 关机：0
    private String Power;

    //模式 0自动 1制冷 2除湿 3送风 4制热
    private String Mode;

    //电加热 开：1 关：0
    private String EHeating;

    //睿智风 开：1 关：0
    private String Turbo;

    //风速 强力风、节电风、柔和风、自动风、睡眠风
    public static final String WINDSPEED_KEY = "WindSpeed";
    /**
     * When read from a push, WindSpeed is kept only if it trims to a digit string from 0 to 4 and
     * otherwise becomes "0"; setWindSpeed and the all-fields constructor store whatever they are
     * given.
     */
    private String WindSpeed;

    //节能 开：1 关：0
    private String ECO;

    //灯光 开：1 关：0
    private String Light;

    //自动模式温度
    private String TempAuto;

    //制冷模式温度
    private String TempCool;

    //除湿模式温度
    private String TempDehumid;

    //送风模式温度
    private String TempWind;

    //制热模式温度设置
    private String TempHeat;

    //水平摇风
    private String HAirDeflector;

    //垂直摇风
    private String VAirDeflector;

    //定时开
    private String TimingOn;

    //定时关
    private String TimingOff;

    //睡眠 开：1 关：0
    private String Sleep;

    //	室外机管温
    private String OutdoorTemp;

    //	室内机管温
    private String IndoorTemp;

    //异常状态
    public static final String FAULT_STATUS_KEY = "FaultStatus";
    /**
     * FaultStatus is carried by toString and both push conversions but is left out of equals and
     * hashCode, so two beans that differ only here compare equal and hash alike.
     */
    private String FaultStatus;


    //wifi状态Key
    public static final String WIFI_KEY = "Wifi";

    //开关机
    public static final String POWER_KEY = "Power";

    //模式Key
    public static final String MODE_KEY = "Mode";

    //电加热 开：1 关：0
    public static final String EHEATING_KEY = "EHeating";

    //睿智风 开：1 关：0
    public static final String TURBO_KEY = "Turbo";

    //节能 开：1 关：0
    public static final String ECO_KEY = "ECO";

    //灯光 开：1 关：0
    public static final String LIGHT_KEY = "Light";

    //自动模式温度
    public static final String TEMP_AUTO_KEY = "TempAuto";

    //制冷模式温度
    public static final String TEMP_COOL_KEY = "TempCool";

    //除湿模式温度
    public static final String TEMP_DEHUMID_KEY = "TempDehumid";

    //送风模式温度
    public static final String TEMP_WIND_KEY = "TempWind";

    //制热模式温度设置
    public static final String TEMP_HEAT_KEY = "TempHeat";

    //左右摇风/水平摇风
    public static final String HAIRDEFLECTOR_KEY = "HAirDeflector";

    //上下摇风/垂直摇风
    public static final String VAIRDEFLECTOR_KEY = "VAirDeflector";

    //定时开
    public static final String TIMINGON_KEY = "TimingOn";

    //定时关
    public static final String TIMINGOFF_KEY = "TimingOff";

    //睡眠 开：1 关：0
    public static final String SLEEP_KEY = "Sleep";

    //	室外机管温
    public static final String OUTDOORTEMP_KEY = "OutdoorTemp";

    //	室内机管温
    public static final String INDOORTEMP_KEY = "IndoorTemp";

    //查询
    public static final String QUERY_KEY = "Query";

    //私有命令
    public static final String KEY26_KEY = "Key26";

    /**
     * Leaves every field null; getPushType1ContentBean on such a bean yields a null device id and
     * an empty state list, and setTemp throws NumberFormatException because Mode is null.
     */
    public VACStateBean() {

    }

    /**
     * Stores every argument as given, with none of the range checks of the push constructor and
     * none of the temperature defaults of the copy constructor.
     */
    public VACStateBean(String deviceId, String wifi, String power, String mode, String EHeating, String turbo, String windSpeed, String ECO, String light, String tempAuto, String tempCool, String tempDehumid, String tempWind, String tempHeat, String HAirDeflector, String VAirDeflector, String timingOn, String timingOff, String sleep, String outdoorTemp, String indoorTemp, String faultStatus) {
        DeviceId = deviceId;
        Wifi = wifi;
        Power = power;
        Mode = mode;
        this.EHeating = EHeating;
        Turbo = turbo;
        WindSpeed = windSpeed;
        this.ECO = ECO;
        Light = light;
        TempAuto = tempAuto;
        TempCool = tempCool;
        TempDehumid = tempDehumid;
        TempWind = tempWind;
        TempHeat = tempHeat;
        this.HAirDeflector = HAirDeflector;
        this.VAirDeflector = VAirDeflector;
        TimingOn = timingOn;
        TimingOff = timingOff;
        Sleep = sleep;
        OutdoorTemp = outdoorTemp;
        IndoorTemp = indoorTemp;
        FaultStatus = faultStatus;
    }

    /**
     * Copies field by field through the source's getters; since the fields are immutable strings,
     * later setter calls on either bean do not affect the other.
     */
    public VACStateBean(VACStateBean stateBean) {
        DeviceId = stateBean.getDeviceId();
        Wifi = stateBean.getWifi();
        Power = stateBean.getPower();
        Mode = stateBean.getMode();
        EHeating = stateBean.getEHeating();
        Turbo = stateBean.getTurbo();
        WindSpeed = stateBean.getWindSpeed();
        ECO = stateBean.getECO();
        Light = stateBean.getLight();

        // A null or empty auto temperature becomes "24"; the cool, dehumidify and heat
        // temperatures below follow the same rule with "27", "24" and "20", so a copy always has
        // these four set. Example: a source TempCool of "" gives "27", while "26" stays "26".
        TempAuto = TextUtils.isEmpty(stateBean.getTempAuto()) ? "24" : stateBean.getTempAuto();

        TempCool = TextUtils.isEmpty(stateBean.getTempCool()) ? "27" : stateBean.getTempCool();

        TempDehumid = TextUtils.isEmpty(stateBean.getTempDehumid()) ? "24" : stateBean.getTempDehumid();

        // TempWind is set to "-1" whatever the source holds, so a copy is not equal to a source
        // whose TempWind differs, and getPushType1ContentBean on the copy always emits a TempWind
        // pair.
        TempWind = "-1";

        TempHeat = TextUtils.isEmpty(stateBean.getTempHeat()) ? "20" : stateBean.getTempHeat();

        HAirDeflector = stateBean.getHAirDeflector();
        VAirDeflector = stateBean.getVAirDeflector();
        TimingOn = stateBean.getTimingOn();
        TimingOff = stateBean.getTimingOff();
        Sleep = stateBean.getSleep();
        OutdoorTemp = stateBean.getOutdoorTemp();
        IndoorTemp = stateBean.getIndoorTemp();
        FaultStatus = stateBean.getFaultStatus();
    }

    /**
     * Fields whose keys never appear in the message stay null.
     */
    public VACStateBean(PushType1ContentBean pushType1ContentBean) {
        // A null message, a null state set or an empty state set leaves every field null, DeviceId
        // included; only otherwise is the module id taken as DeviceId.
        if (null != pushType1ContentBean && null != pushType1ContentBean.getStateSet() && pushType1ContentBean.getStateSet().size() != 0) {
            this.DeviceId = pushType1ContentBean.getModId();
            ArrayList<DeviceStateBean> deviceStateBeanArrayList = pushType1ContentBean.getStateSet();
            // Each pair is tested against the keys in turn; a pair whose State is null, empty or
            // unmatched, such as QUERY_KEY or KEY26_KEY, sets nothing, and when a key repeats, the
            // last pair in the list wins.
            for (DeviceStateBean deviceStateBean : deviceStateBeanArrayList) {
                // Value may be null here; only the Mode, WindSpeed and deflector branches inspect
                // it.
                String State = deviceStateBean.getState();
                String Value = deviceStateBean.getValue();

                //设备绑定
                if (!TextUtils.isEmpty(State) && WIFI_KEY.equals(State)) {
                    // Keys without a range check store Value exactly as received, including null
                    // or untrimmed text; an empty value stored this way is later skipped by
                    // getPushType1ContentBean.
                    Wifi = Value;
                } else if (!TextUtils.isEmpty(State) && POWER_KEY.equals(State)) {
                    Power = Value;
                } else if (!TextUtils.isEmpty(State) && MODE_KEY.equals(State)) {
                    // Mode accepts 0 to 4 after trimming: " 1 " stores "1", while "5", "-1", "abc"
                    // or null all fall back to "0", so whenever a Mode pair is present, setTemp
                    // can parse the result.
                    if (isDigitInRange(Value, 4)) {
                        Mode = Value.trim();
                    } else {
                        Mode = "0";
                    }
                } else if (!TextUtils.isEmpty(State) && EHEATING_KEY.equals(State)) {
                    EHeating = Value;
                } else if (!TextUtils.isEmpty(State) && TURBO_KEY.equals(State)) {
                    Turbo = Value;
                } else if (!TextUtils.isEmpty(State) && WINDSPEED_KEY.equals(State)) {
                    // Same rule and same 0 to 4 range as Mode; an out-of-range speed such as "7"
                    // becomes "0" rather than being kept.
                    if (isDigitInRange(Value, 4)) {
                        WindSpeed = Value.trim();
                    } else {
                        WindSpeed = "0";
                    }
                } else if (!TextUtils.isEmpty(State) && ECO_KEY.equals(State)) {
                    ECO = Value;
                } else if (!TextUtils.isEmpty(State) && LIGHT_KEY.equals(State)) {
                    Light = Value;
                } else if (!TextUtils.isEmpty(State) && TEMP_AUTO_KEY.equals(State)) {
                    TempAuto = Value;
                } else if (!TextUtils.isEmpty(State) && TEMP_COOL_KEY.equals(State)) {
                    TempCool = Value;
                } else if (!TextUtils.isEmpty(State) && TEMP_DEHUMID_KEY.equals(State)) {
                    TempDehumid = Value;
                } else if (!TextUtils.isEmpty(State) && TEMP_WIND_KEY.equals(State)) {
                    TempWind = Value;
                } else if (!TextUtils.isEmpty(State) && TEMP_HEAT_KEY.equals(State)) {
                    TempHeat = Value;
                } else if (!TextUtils.isEmpty(State) && HAIRDEFLECTOR_KEY.equals(State)) {
                    // The horizontal deflector allows a wider range, 0 to 6: "6" is kept, "7"
                    // becomes "0".
                    if (isDigitInRange(Value, 6)) {
                        HAirDeflector = Value.trim();
                    } else {
                        HAirDeflector = "0";
                    }
                } else if (!TextUtils.isEmpty(State) && VAIRDEFLECTOR_KEY.equals(State)) {
                    // The vertical deflector uses the same 0 to 6 bound and the same "0" fallback
                    // as the horizontal one.
                    if (isDigitInRange(Value, 6)) {
                        VAirDeflector = Value.trim();
                    } else {
                        VAirDeflector = "0";
                    }
                } else if (!TextUtils.isEmpty(State) && TIMINGON_KEY.equals(State)) {
                    TimingOn = Value;
                } else if (!TextUtils.isEmpty(State) && TIMINGOFF_KEY.equals(State)) {
                    TimingOff = Value;
                } else if (!TextUtils.isEmpty(State) && SLEEP_KEY.equals(State)) {
                    Sleep = Value;
                } else if (!TextUtils.isEmpty(State) && OUTDOORTEMP_KEY.equals(State)) {
                    OutdoorTemp = Value;
                } else if (!TextUtils.isEmpty(State) && INDOORTEMP_KEY.equals(State)) {
                    IndoorTemp = Value;
                } else if (!TextUtils.isEmpty(State) && FAULT_STATUS_KEY.equals(State)) {
                    // FaultStatus is stored unchecked, like the other plain on/off and temperature
                    // keys.
                    FaultStatus = Value;
                }
            }
        }
    }

    /**
     * True when the trimmed value is a non-empty digit string from 0 to max.
     */
    private static boolean isDigitInRange(String value, int max) {
        // Trimming before both checks lets surrounding spaces pass; TextUtils.isDigitsOnly rejects
        // signs and decimal points, so "-1" and "2.0" return false before any parsing.
        if (value == null || TextUtils.isEmpty(value.trim()) || !TextUtils.isDigitsOnly(value.trim())) {
            return false;
        }
        try {
            // Digits-only text can still overflow int, e.g. "99999999999", whose parse throws
            // NumberFormatException; the catch turns that into false, so callers fall back to "0".
            int number = Integer.parseInt(value.trim());
            // Leading zeros pass: "04" parses to 4 and is in range, and the caller then stores the
            // trimmed text "04", not "4".
            return number >= 0 && number <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Builds the outgoing message in a fixed key order, Wifi through FaultStatus, with one new
     * DeviceStateBean for each field that is neither null nor empty.
     */
    public PushType1ContentBean getPushType1ContentBean() {
        PushType1ContentBean pushType1ContentBean = new PushType1ContentBean();
        // DeviceId is set even when null, unlike the state fields below, which are filtered.
        pushType1ContentBean.setModId(DeviceId);
        ArrayList<DeviceStateBean> arrayList = new ArrayList<>();
        // The same isEmpty guard repeats for every field, so an unset field is omitted rather than
        // sent as an empty value; a bean read from a push gives back the last value seen for each
        // key, with Mode, WindSpeed and the deflectors in their trimmed or "0" form.
        if (!TextUtils.isEmpty(Wifi)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(WIFI_KEY);
            deviceStateBean.setValue(Wifi);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(Power)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(POWER_KEY);
            deviceStateBean.setValue(Power);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(Mode)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(MODE_KEY);
            deviceStateBean.setValue(Mode);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(EHeating)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(EHEATING_KEY);
            deviceStateBean.setValue(EHeating);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(Turbo)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(TURBO_KEY);
            deviceStateBean.setValue(Turbo);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(WindSpeed)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(WINDSPEED_KEY);
            deviceStateBean.setValue(WindSpeed);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(ECO)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(ECO_KEY);
            deviceStateBean.setValue(ECO);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(Light)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(LIGHT_KEY);
            deviceStateBean.setValue(Light);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(TempAuto)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(TEMP_AUTO_KEY);
            deviceStateBean.setValue(TempAuto);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(TempCool)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(TEMP_COOL_KEY);
            deviceStateBean.setValue(TempCool);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(TempDehumid)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(TEMP_DEHUMID_KEY);
            deviceStateBean.setValue(TempDehumid);
            arrayList.add(deviceStateBean);
        }
        // After the copy constructor TempWind holds "-1", so this pair is always present for
        // copied beans.
        if (!TextUtils.isEmpty(TempWind)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(TEMP_WIND_KEY);
            deviceStateBean.setValue(TempWind);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(TempHeat)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(TEMP_HEAT_KEY);
            deviceStateBean.setValue(TempHeat);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(HAirDeflector)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(HAIRDEFLECTOR_KEY);
            deviceStateBean.setValue(HAirDeflector);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(VAirDeflector)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(VAIRDEFLECTOR_KEY);
            deviceStateBean.setValue(VAirDeflector);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(TimingOn)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(TIMINGON_KEY);
            deviceStateBean.setValue(TimingOn);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(TimingOff)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(TIMINGOFF_KEY);
            deviceStateBean.setValue(TimingOff);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(Sleep)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(SLEEP_KEY);
            deviceStateBean.setValue(Sleep);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(OutdoorTemp)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(OUTDOORTEMP_KEY);
            deviceStateBean.setValue(OutdoorTemp);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(IndoorTemp)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(INDOORTEMP_KEY);
            deviceStateBean.setValue(IndoorTemp);
            arrayList.add(deviceStateBean);
        }
        if (!TextUtils.isEmpty(FaultStatus)) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            deviceStateBean.setState(FAULT_STATUS_KEY);
            deviceStateBean.setValue(FaultStatus);
            arrayList.add(deviceStateBean);
        }
        // The list is built anew on each call, so editing the returned message or its pairs does
        // not change this bean's fields.
        pushType1ContentBean.setStateSet(arrayList);
        return pushType1ContentBean;
    }

    /**
     * Writes temp into the temperature field for the current Mode, with the cases following the
     * same order as the mode list on the Mode field. Example: with Mode "1", setTemp("26") sets
     * TempCool to "26" and leaves the other four alone.
     */
    public void setTemp(String temp) {
        // Mode must be an integer string: a null or non-numeric Mode makes Integer.valueOf throw
        // NumberFormatException, and no trimming happens here, so " 1" also throws.
        switch (Integer.valueOf(Mode)) {
            case 0:
                setTempAuto(temp);
                break;
            case 1:
                setTempCool(temp);
                break;
            case 2:
                setTempDehumid(temp);
                break;
            case 3:
                setTempWind(temp);
                break;
            case 4:
                setTempHeat(temp);
                break;
            // Any other integer, such as 5 or -1, changes nothing and raises no error.
            default:
                break;
        }
    }

    public String getFaultStatus() {
        return FaultStatus;
    }

    public void setFaultStatus(String faultStatus) {
        FaultStatus = faultStatus;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getWifi() {
        return Wifi;
    }

    public void setWifi(String wifi) {
        Wifi = wifi;
    }

    public String getPower() {
        return Power;
    }

    public void setPower(String power) {
        Power = power;
    }

    public String getMode() {
        return Mode;
    }

    /**
     * Takes the value as is, with no 0 to 4 check; setTemp later parses it with Integer.valueOf,
     * so the value needs to be a plain integer string for that call to succeed.
     */
    public void setMode(String mode) {
        Mode = mode;
    }

    public String getEHeating() {
        return EHeating;
    }

    public void setEHeating(String EHeating) {
        this.EHeating = EHeating;
    }

    public String getTurbo() {
        return Turbo;
    }

    public void setTurbo(String turbo) {
        Turbo = turbo;
    }

    public String getWindSpeed() {
        return WindSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        WindSpeed = windSpeed;
    }

    public String getECO() {
        return ECO;
    }

    public void setECO(String ECO) {
        this.ECO = ECO;
    }

    public String getLight() {
        return Light;
    }

    public void setLight(String light) {
        Light = light;
    }

    public String getTempAuto() {
        return TempAuto;
    }

    public void setTempAuto(String tempAuto) {
        TempAuto = tempAuto;
    }

    public String getTempCool() {
        return TempCool;
    }

    public void setTempCool(String tempCool) {
        TempCool = tempCool;
    }

    public String getTempDehumid() {
        return TempDehumid;
    }

    public void setTempDehumid(String tempDehumid) {
        TempDehumid = tempDehumid;
    }

    public String getTempWind() {
        return TempWind;
    }

    public void setTempWind(String tempWind) {
        TempWind = tempWind;
    }

    public String getTempHeat() {
        return TempHeat;
    }

    public void setTempHeat(String tempHeat) {
        TempHeat = tempHeat;
    }

    public String getHAirDeflector() {
        return HAirDeflector;
    }

    /**
     * No 0 to 6 check is made here, unlike in the push constructor, so any string set here is sent
     * unchanged by getPushType1ContentBean.
     */
    public void setHAirDeflector(String HAirDeflector) {
        this.HAirDeflector = HAirDeflector;
    }

    public String getVAirDeflector() {
        return VAirDeflector;
    }

    public void setVAirDeflector(String VAirDeflector) {
        this.VAirDeflector = VAirDeflector;
    }

    public String getTimingOn() {
        return TimingOn;
    }

    public void setTimingOn(String timingOn) {
        TimingOn = timingOn;
    }

    public String getTimingOff() {
        return TimingOff;
    }

    public void setTimingOff(String timingOff) {
        TimingOff = timingOff;
    }

    public String getSleep() {
        return Sleep;
    }

    public void setSleep(String sleep) {
        Sleep = sleep;
    }

    public String getOutdoorTemp() {
        return OutdoorTemp;
    }

    public void setOutdoorTemp(String outdoorTemp) {
        OutdoorTemp = outdoorTemp;
    }

    public String getIndoorTemp() {
        return IndoorTemp;
    }

    public void setIndoorTemp(String indoorTemp) {
        IndoorTemp = indoorTemp;
    }

    @Override
    public String toString() {
        // Prints all 22 fields, FaultStatus included, under the label StateBean; a null field
        // prints as 'null' inside quotes, the same as the four-letter string "null".
        return "StateBean{" +
                "DeviceId='" + DeviceId + '\'' +
                ", Wifi='" + Wifi + '\'' +
                ", Power='" + Power + '\'' +
                ", Mode='" + Mode + '\'' +
                ", EHeating='" + EHeating + '\'' +
                ", Turbo='" + Turbo + '\'' +
                ", WindSpeed='" + WindSpeed + '\'' +
                ", ECO='" + ECO + '\'' +
                ", Light='" + Light + '\'' +
                ", TempAuto='" + TempAuto + '\'' +
                ", TempCool='" + TempCool + '\'' +
                ", TempDehumid='" + TempDehumid + '\'' +
                ", TempWind='" + TempWind + '\'' +
                ", TempHeat='" + TempHeat + '\'' +
                ", HAirDeflector='" + HAirDeflector + '\'' +
                ", VAirDeflector='" + VAirDeflector + '\'' +
                ", TimingOn='" + TimingOn + '\'' +
                ", TimingOff='" + TimingOff + '\'' +
                ", Sleep='" + Sleep + '\'' +
                ", OutdoorTemp='" + OutdoorTemp + '\'' +
                ", IndoorTemp='" + IndoorTemp + '\'' +
                ", FaultStatus='" + FaultStatus + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Returns false for null, and accepts subclasses of VACStateBean as well.
        if (!(obj instanceof VACStateBean)) return false;

        VACStateBean vacStateBean = (VACStateBean) obj;

        // Each field is compared null-safely: two nulls match, and a null against a value does
        // not; FaultStatus is not among the compared fields.
        if (DeviceId != null ? !DeviceId.equals(vacStateBean.DeviceId) : vacStateBean.DeviceId != null)
            return false;
        if (ECO != null ? !ECO.equals(vacStateBean.ECO) : vacStateBean.ECO != null) return false;
        if (EHeating != null ? !EHeating.equals(vacStateBean.EHeating) : vacStateBean.EHeating != null)
            return false;
        if (HAirDeflector != null ? !HAirDeflector.equals(vacStateBean.HAirDeflector) : vacStateBean.HAirDeflector != null)
            return false;
        if (IndoorTemp != null ? !IndoorTemp.equals(vacStateBean.IndoorTemp) : vacStateBean.IndoorTemp != null)
            return false;
        if (Light != null ? !Light.equals(vacStateBean.Light) : vacStateBean.Light != null)
            return false;
        if (Mode != null ? !Mode.equals(vacStateBean.Mode) : vacStateBean.Mode != null)
            return false;
        if (OutdoorTemp != null ? !OutdoorTemp.equals(vacStateBean.OutdoorTemp) : vacStateBean.OutdoorTemp != null)
            return false;
        if (Power != null ? !Power.equals(vacStateBean.Power) : vacStateBean.Power != null)
            return false;
        if (Sleep != null ? !Sleep.equals(vacStateBean.Sleep) : vacStateBean.Sleep != null)
            return false;
        if (TempAuto != null ? !TempAuto.equals(vacStateBean.TempAuto) : vacStateBean.TempAuto != null)
            return false;
        if (TempCool != null ? !TempCool.equals(vacStateBean.TempCool) : vacStateBean.TempCool != null)
            return false;
        if (TempDehumid != null ? !TempDehumid.equals(vacStateBean.TempDehumid) : vacStateBean.TempDehumid != null)
            return false;
        if (TempHeat != null ? !TempHeat.equals(vacStateBean.TempHeat) : vacStateBean.TempHeat != null)
            return false;
        if (TempWind != null ? !TempWind.equals(vacStateBean.TempWind) : vacStateBean.TempWind != null)
            return false;
        if (TimingOff != null ? !TimingOff.equals(vacStateBean.TimingOff) : vacStateBean.TimingOff != null)
            return false;
        if (TimingOn != null ? !TimingOn.equals(vacStateBean.TimingOn) : vacStateBean.TimingOn != null)
            return false;
        if (Turbo != null ? !Turbo.equals(vacStateBean.Turbo) : vacStateBean.Turbo != null)
            return false;
        if (VAirDeflector != null ? !VAirDeflector.equals(vacStateBean.VAirDeflector) : vacStateBean.VAirDeflector != null)
            return false;
        if (Wifi != null ? !Wifi.equals(vacStateBean.Wifi) : vacStateBean.Wifi != null)
            return false;
        if (WindSpeed != null ? !WindSpeed.equals(vacStateBean.WindSpeed) : vacStateBean.WindSpeed != null)
            return false;

        // Reached only when all 21 compared fields match.
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same 21 fields that equals compares, counting each null as 0 and multiplying
        // the running result by 31 before adding the next; int overflow simply wraps. Leaving
        // FaultStatus out of both methods keeps equal beans hashing equally.
        int result = DeviceId != null ? DeviceId.hashCode() : 0;
        result = 31 * result + (Wifi != null ? Wifi.hashCode() : 0);
        result = 31 * result + (Power != null ? Power.hashCode() : 0);
        result = 31 * result + (Mode != null ? Mode.hashCode() : 0);
        result = 31 * result + (EHeating != null ? EHeating.hashCode() : 0);
        result = 31 * result + (Turbo != null ? Turbo.hashCode() : 0);
        result = 31 * result + (WindSpeed != null ? WindSpeed.hashCode() : 0);
        result = 31 * result + (ECO != null ? ECO.hashCode() : 0);
        result = 31 * result + (Light != null ? Light.hashCode() : 0);
        result = 31 * result + (TempAuto != null ? TempAuto.hashCode() : 0);
        result = 31 * result + (TempCool != null ? TempCool.hashCode() : 0);
        result = 31 * result + (TempDehumid != null ? TempDehumid.hashCode() : 0);
        result = 31 * result + (TempWind != null ? TempWind.hashCode() : 0);
        result = 31 * result + (TempHeat != null ? TempHeat.hashCode() : 0);
        result = 31 * result + (HAirDeflector != null ? HAirDeflector.hashCode() : 0);
        result = 31 * result + (VAirDeflector != null ? VAirDeflector.hashCode() : 0);
        result = 31 * result + (TimingOn != null ? TimingOn.hashCode() : 0);
        result = 31 * result + (TimingOff != null ? TimingOff.hashCode() : 0);
        result = 31 * result + (Sleep != null ? Sleep.hashCode() : 0);
        result = 31 * result + (OutdoorTemp != null ? OutdoorTemp.hashCode() : 0);
        result = 31 * result + (IndoorTemp != null ? IndoorTemp.hashCode() : 0);
        return result;
    }
}
