/*
 * Holds one oven's state as strings and converts it to and from the push-message form: a
 * PushType1ContentBean whose module id carries deviceId and whose state set is a list of
 * name/value DeviceStateBean entries. Three constructors build a state directly: empty, copied, or
 * from explicit values. Two more fill it from a bean or from that bean's JSON text, matching each
 * entry's state name against the key constants. getPushType1ContentBean and
 * getStringPushType1ContentBean go the other way, emitting one entry per non-empty field in a
 * fixed key order; the second returns Gson JSON without a module id. safetyInfo and faultInfo
 * travel only through constructors and accessors, never through either conversion.
 */
package com.mivaro.smartclient.virtual.oven.cmd;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;

import java.util.ArrayList;
import java.util.Iterator;

public class OvenState
{
    private static final String LOG_TAG = OvenState.class.getSimpleName();

    /**
     * Names of the state entries as they appear in DeviceStateBean, compared with case-sensitive
     * equals when parsing and written back verbatim when serializing. Each maps to the field of
     * the same name; deviceId has no key because it travels as the bean's module id.
     */
    public static final String WIFI_KEY = "Wifi";
    public static final String POWER_KEY = "Power";
    public static final String MODE_KEY = "Mode";
    public static final String MENU_KEY = "Menu";
    public static final String DURATION_KEY = "Duration";
    public static final String SETTEMP_KEY = "SetTemp";
    public static final String DOOR_KEY = "Door";
    public static final String UPFIRE_KEY = "UpFire";
    public static final String DOWNFIRE_KEY = "DownFire";
    public static final String FAN_KEY = "Fan";
    public static final String TURN_FORK_KEY = "TurnFork";
    public static final String REALTEMP_KEY = "RealTemp";
    public static final String PROGRESS_KEY = "Progress";
    public static final String ORDERMODE_KEY = "OrderMode";
    public static final String TIMELEFT_KEY = "TimeLeft";
    public static final String DEVICESN_KEY = "DeviceSN";

    /**
     * Sent and read only as the bean's module id, never as a state entry.
     */
    private String deviceId;
    private String wifi;
    private String power;
    private String mode;
    private String menu;
    private String duration;
    private String setTemp;
    private String door;
    private String upFire;
    private String downFire;
    private String fan;
    private String turnFork;
    private String realTemp;
    private String progress;
    private String orderMode;
    private String timeLeft;
    private String deviceSN;
    /**
     * These two fields live only in this object: no conversion method reads or writes them, and
     * the bean-based constructors leave them null.
     */
    private String safetyInfo;
    private String faultInfo;



    /**
     * Every field starts as the empty string, so both serializers emit an empty state set and no
     * getter returns null. The bean-based constructors differ: there, unmatched fields stay null.
     */
    public OvenState()
    {
        this.deviceId = "";
        this.wifi = "";
        this.power = "";
        this.mode = "";
        this.menu = "";
        this.duration = "";
        this.setTemp = "";
        this.door = "";
        this.upFire = "";
        this.downFire = "";
        this.fan = "";
        this.turnFork = "";
        this.realTemp = "";
        this.progress = "";
        this.orderMode = "";
        this.timeLeft = "";
        this.deviceSN = "";
        this.safetyInfo = "";
        this.faultInfo = "";
    }

    /**
     * Copies every field through the source's getters, including safetyInfo and faultInfo; a null
     * source throws NullPointerException on the first getter call.
     */
    public OvenState(OvenState ovenState)
    {
        this.deviceId = ovenState.getDeviceId();
        this.wifi = ovenState.getWifi();
        this.power = ovenState.getPower();
        this.mode = ovenState.getMode();
        this.menu = ovenState.getMenu();
        this.duration = ovenState.getDuration();
        this.setTemp = ovenState.getSetTemp();
        this.door = ovenState.getDoor();
        this.upFire = ovenState.getUpFire();
        this.downFire = ovenState.getDownFire();
        this.fan = ovenState.getFan();
        this.turnFork = ovenState.getTurnFork();
        this.realTemp = ovenState.getRealTemp();
        this.progress = ovenState.getProgress();
        this.orderMode = ovenState.getOrderMode();
        this.timeLeft = ovenState.getTimeLeft();
        this.deviceSN = ovenState.getDeviceSN();
        this.safetyInfo = ovenState.getSafetyInfo();
        this.faultInfo = ovenState.getFaultInfo();
    }

    /**
     * Stores each argument as given with no checks; null and empty values are kept, and both later
     * drop out of serialization in the same way.
     */
    public OvenState(String deviceId, String wifi, String power, String mode,
            String menu, String duration, String setTemp, String door,
            String upFire, String downFire, String fan, String turnFork, String realTemp,
            String progress, String orderMode, String timeLeft, String deviceSN, String safetyInfo, String faultInfo)
    {
        this.deviceId = deviceId;
        this.wifi = wifi;
        this.power = power;
        this.mode = mode;
        this.menu = menu;
        this.duration = duration;
        this.setTemp = setTemp;
        this.door = door;
        this.upFire = upFire;
        this.downFire = downFire;
        this.fan = fan;
        this.turnFork = turnFork;
        this.realTemp = realTemp;
        this.progress = progress;
        this.orderMode = orderMode;
        this.timeLeft = timeLeft;
        this.deviceSN = deviceSN;
        this.safetyInfo = safetyInfo;
        this.faultInfo = faultInfo;
    }

    /**
     * Fills the state from a push bean: deviceId comes from the module id and each recognized
     * state entry sets its field. Fields with no matching entry keep Java's default of null, not
     * the empty string the no-argument constructor uses.
     */
    public OvenState(PushType1ContentBean pushType1CntentBean)
    {
        // A null bean, a null state set or an empty one returns at once, leaving every field null,
        // deviceId included.
        if (pushType1CntentBean == null || pushType1CntentBean.getStateSet() == null || pushType1CntentBean.getStateSet().size() == 0)
        {
            return;
        }
        this.deviceId = pushType1CntentBean.getModId();
        DeviceStateBean tempDeviceStateBean;
        ArrayList<DeviceStateBean> tempStateSet = pushType1CntentBean.getStateSet();
        String tempState;
        String tempValue;
        // Entries are read in list order, so when the same state name appears twice the later
        // value wins. Names outside the key list match no branch and are ignored.
        for (Iterator<DeviceStateBean> i = tempStateSet.iterator(); i.hasNext();)
        {
            tempDeviceStateBean = i.next();
            tempState = tempDeviceStateBean.getState();
            tempValue = tempDeviceStateBean.getValue();

            // An entry with a null state name fails every branch and is skipped. A null value
            // under a known name is stored as null.
            if (tempState != null && WIFI_KEY.equals(tempState))
            {
                this.wifi = tempValue;
            }
            else if (tempState != null && POWER_KEY.equals(tempState))
            {
                this.power = tempValue;
            }
            else if (tempState != null && MODE_KEY.equals(tempState))
            {
                this.mode = tempValue;
            }
            else if (tempState != null && MENU_KEY.equals(tempState))
            {
                this.menu = tempValue;
            }
            else if (tempState != null && DURATION_KEY.equals(tempState))
            {
                this.duration = tempValue;
            }
            else if (tempState != null && SETTEMP_KEY.equals(tempState))
            {
                this.setTemp = tempValue;
            }
            else if (tempState != null && DOOR_KEY.equals(tempState))
            {
                this.door = tempValue;
            }
            else if (tempState != null && UPFIRE_KEY.equals(tempState))
            {
                this.upFire = tempValue;
            }
            else if (tempState != null && DOWNFIRE_KEY.equals(tempState))
            {
                this.downFire = tempValue;
            }
            else if (tempState != null && FAN_KEY.equals(tempState))
            {
                this.fan = tempValue;
            }
            else if (tempState != null && TURN_FORK_KEY.equals(tempState))
            {
                this.turnFork = tempValue;
            }
            else if (tempState != null && REALTEMP_KEY.equals(tempState))
            {
                this.realTemp = tempValue;
            }
            else if (tempState != null && PROGRESS_KEY.equals(tempState))
            {
                this.progress = tempValue;
            }
            else if (tempState != null && ORDERMODE_KEY.equals(tempState))
            {
                this.orderMode = tempValue;
            }
            else if (tempState != null && TIMELEFT_KEY.equals(tempState))
            {
                this.timeLeft = tempValue;
            }
            else if (tempState != null && DEVICESN_KEY.equals(tempState))
            {
                this.deviceSN = tempValue;
            }
        }

    }

    /**
     * Parses JSON text with Gson into a PushType1ContentBean, then maps it exactly as the bean
     * constructor does, with the same null defaults and last-value-wins rule.
     */
    public OvenState(String strJson)
    {
        Gson gson = new Gson();
        // Gson returns null for null input, which lands in the early return below. Malformed JSON
        // makes Gson throw, and that exception leaves this constructor.
        PushType1ContentBean pushType1CntentBean = gson.fromJson(strJson, PushType1ContentBean.class);

        if (pushType1CntentBean == null || pushType1CntentBean.getStateSet() == null || pushType1CntentBean.getStateSet().size() == 0)
        {
            return;
        }
        this.deviceId = pushType1CntentBean.getModId();
        DeviceStateBean tempDeviceStateBean;
        ArrayList<DeviceStateBean> tempStateSet = pushType1CntentBean.getStateSet();
        String tempState;
        String tempValue;
        // Same matching loop as the bean constructor: known names set their field, unknown or null
        // names are skipped.
        for (Iterator<DeviceStateBean> i = tempStateSet.iterator(); i.hasNext();)
        {
            tempDeviceStateBean = i.next();
            tempState = tempDeviceStateBean.getState();
            tempValue = tempDeviceStateBean.getValue();

            if (tempState != null && WIFI_KEY.equals(tempState))
            {
                this.wifi = tempValue;
            }
            else if (tempState != null && POWER_KEY.equals(tempState))
            {
                this.power = tempValue;
            }
            else if (tempState != null && MODE_KEY.equals(tempState))
            {
                this.mode = tempValue;
            }
            else if (tempState != null && MENU_KEY.equals(tempState))
            {
                this.menu = tempValue;
            }
            else if (tempState != null && DURATION_KEY.equals(tempState))
            {
                this.duration = tempValue;
            }
            else if (tempState != null && SETTEMP_KEY.equals(tempState))
            {
                this.setTemp = tempValue;
            }
            else if (tempState != null && DOOR_KEY.equals(tempState))
            {
                this.door = tempValue;
            }
            else if (tempState != null && UPFIRE_KEY.equals(tempState))
            {
                this.upFire = tempValue;
            }
            else if (tempState != null && DOWNFIRE_KEY.equals(tempState))
            {
                this.downFire = tempValue;
            }
            else if (tempState != null && DOWNFIRE_KEY.equals(tempState))
            {
                this.downFire = tempValue;
            }
            else if (tempState != null && FAN_KEY.equals(tempState))
            {
                this.fan = tempValue;
            }
            else if (tempState != null && TURN_FORK_KEY.equals(tempState))
            {
                this.turnFork = tempValue;
            }
            else if (tempState != null && REALTEMP_KEY.equals(tempState))
            {
                this.realTemp = tempValue;
            }
            else if (tempState != null && PROGRESS_KEY.equals(tempState))
            {
                this.progress = tempValue;
            }
            else if (tempState != null && ORDERMODE_KEY.equals(tempState))
            {
                this.orderMode = tempValue;
            }
            else if (tempState != null && TIMELEFT_KEY.equals(tempState))
            {
                this.timeLeft = tempValue;
            }
            else if (tempState != null && DEVICESN_KEY.equals(tempState))
            {
                this.deviceSN = tempValue;
            }
        }

    }

    /**
     * Builds a new bean with deviceId as module id and one DeviceStateBean for each field that is
     * neither null nor empty, in key-constant order from Wifi through DeviceSN. For example, a
     * state with power "true", mode "1" and every other field "" yields two entries, Power=true
     * then Mode=1. Feeding that bean back to the bean constructor restores those two fields and
     * leaves the rest null.
     */
    public PushType1ContentBean getPushType1ContentBean()
    {
        PushType1ContentBean pushType1ContentBean = new PushType1ContentBean();
        // deviceId is passed through as is, so a null or empty id becomes the module id unchanged;
        // it is not filtered like the state fields.
        pushType1ContentBean.setModId(deviceId);

        // A fresh list is built on each call. If every field is empty the bean still gets a
        // non-null, empty state set, which the bean constructor treats as no data.
        ArrayList<DeviceStateBean> stateSet = new ArrayList<DeviceStateBean>();
        DeviceStateBean tempDeviceStateBean;
        // Each block below applies one rule: skip null and empty strings, otherwise append a new
        // entry whose state is the key constant and whose value is the field.
        if (this.wifi != null && !"".equals(this.wifi))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(WIFI_KEY);
            tempDeviceStateBean.setValue(this.wifi);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.power != null && !"".equals(this.power))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(POWER_KEY);
            tempDeviceStateBean.setValue(this.power);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.mode != null && !"".equals(this.mode))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(MODE_KEY);
            tempDeviceStateBean.setValue(this.mode);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.menu != null && !"".equals(this.menu))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(MENU_KEY);
            tempDeviceStateBean.setValue(this.menu);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.duration != null && !"".equals(this.duration))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(DURATION_KEY);
            tempDeviceStateBean.setValue(this.duration);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.setTemp != null && !"".equals(this.setTemp))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(SETTEMP_KEY);
            tempDeviceStateBean.setValue(this.setTemp);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.door != null && !"".equals(this.door))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(DOOR_KEY);
            tempDeviceStateBean.setValue(this.door);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.upFire != null && !"".equals(this.upFire))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(UPFIRE_KEY);
            tempDeviceStateBean.setValue(this.upFire);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.downFire != null && !"".equals(this.downFire))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(DOWNFIRE_KEY);
            tempDeviceStateBean.setValue(this.downFire);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.fan != null && !"".equals(this.fan))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(FAN_KEY);
            tempDeviceStateBean.setValue(this.fan);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.turnFork != null && !"".equals(this.turnFork))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(TURN_FORK_KEY);
            tempDeviceStateBean.setValue(this.turnFork);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.realTemp != null && !"".equals(this.realTemp))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(REALTEMP_KEY);
            tempDeviceStateBean.setValue(this.realTemp);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.progress != null && !"".equals(this.progress))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(PROGRESS_KEY);
            tempDeviceStateBean.setValue(this.progress);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.orderMode != null && !"".equals(this.orderMode))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(ORDERMODE_KEY);
            tempDeviceStateBean.setValue(this.orderMode);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.timeLeft != null && !"".equals(this.timeLeft))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(TIMELEFT_KEY);
            tempDeviceStateBean.setValue(this.timeLeft);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.deviceSN != null && !"".equals(this.deviceSN))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(DEVICESN_KEY);
            tempDeviceStateBean.setValue(this.deviceSN);
            stateSet.add(tempDeviceStateBean);
        }

        pushType1ContentBean.setStateSet(stateSet);

        return pushType1ContentBean;
    }

    /**
     * Produces the same entries in the same order as getPushType1ContentBean, but returns them as
     * Gson JSON and leaves the module id null, so deviceId is absent from the text.
     */
    public String getStringPushType1ContentBean()
    {
        PushType1ContentBean pushType1ContentBean = new PushType1ContentBean();
        // With Gson's default settings a null field is left out of the output, so the JSON has no
        // module id. Parsing it back with the String constructor therefore yields a null deviceId.
        pushType1ContentBean.setModId(null);

        ArrayList<DeviceStateBean> stateSet = new ArrayList<DeviceStateBean>();
        DeviceStateBean tempDeviceStateBean;
        if (this.wifi != null && !"".equals(this.wifi))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(WIFI_KEY);
            tempDeviceStateBean.setValue(this.wifi);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.power != null && !"".equals(this.power))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(POWER_KEY);
            tempDeviceStateBean.setValue(this.power);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.mode != null && !"".equals(this.mode))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(MODE_KEY);
            tempDeviceStateBean.setValue(this.mode);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.menu != null && !"".equals(this.menu))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(MENU_KEY);
            tempDeviceStateBean.setValue(this.menu);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.duration != null && !"".equals(this.duration))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(DURATION_KEY);
            tempDeviceStateBean.setValue(this.duration);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.setTemp != null && !"".equals(this.setTemp))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(SETTEMP_KEY);
            tempDeviceStateBean.setValue(this.setTemp);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.door != null && !"".equals(this.door))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(DOOR_KEY);
            tempDeviceStateBean.setValue(this.door);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.upFire != null && !"".equals(this.upFire))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(UPFIRE_KEY);
            tempDeviceStateBean.setValue(this.upFire);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.downFire != null && !"".equals(this.downFire))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(DOWNFIRE_KEY);
            tempDeviceStateBean.setValue(this.downFire);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.fan != null && !"".equals(this.fan))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(FAN_KEY);
            tempDeviceStateBean.setValue(this.fan);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.turnFork != null && !"".equals(this.turnFork))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(TURN_FORK_KEY);
            tempDeviceStateBean.setValue(this.turnFork);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.realTemp != null && !"".equals(this.realTemp))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(REALTEMP_KEY);
            tempDeviceStateBean.setValue(this.realTemp);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.progress != null && !"".equals(this.progress))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(PROGRESS_KEY);
            tempDeviceStateBean.setValue(this.progress);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.orderMode != null && !"".equals(this.orderMode))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(ORDERMODE_KEY);
            tempDeviceStateBean.setValue(this.orderMode);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.timeLeft != null && !"".equals(this.timeLeft))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(TIMELEFT_KEY);
            tempDeviceStateBean.setValue(this.timeLeft);
            stateSet.add(tempDeviceStateBean);
        }

        if (this.deviceSN != null && !"".equals(this.deviceSN))
        {
            tempDeviceStateBean = new DeviceStateBean();
            tempDeviceStateBean.setState(DEVICESN_KEY);
            tempDeviceStateBean.setValue(this.deviceSN);
            stateSet.add(tempDeviceStateBean);
        }

        pushType1ContentBean.setStateSet(stateSet);

        // A new default Gson instance is created on each call, matching the one the String
        // constructor uses to parse.
        Gson gson = new Gson();
        String strJson = gson.toJson(pushType1ContentBean);

        return strJson;
    }


    /**
     * Plain accessors with no checks. A setter given null or "" makes that field disappear from
     * both serializers rather than being sent as an empty value.
     */
    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public String getWifi() {
        return wifi;
    }
    public void setWifi(String wifi) {
        this.wifi = wifi;
    }
    public String getPower() {
        return power;
    }
    public void setPower(String power) {
        this.power = power;
    }
    public String getMode() {
        return mode;
    }
    public void setMode(String mode) {
        this.mode = mode;
    }
    public String getMenu() {
        return menu;
    }
    public void setMenu(String menu) {
        this.menu = menu;
    }
    public String getDuration() {
        return duration;
    }
    public void setDuration(String duration) {
        this.duration = duration;
    }
    public String getSetTemp() {
        return setTemp;
    }
    public void setSetTemp(String setTemp) {
        this.setTemp = setTemp;
    }
    public String getDoor() {
        return door;
    }
    public void setDoor(String door) {
        this.door = door;
    }
    public String getUpFire() {
        return upFire;
    }
    public void setUpFire(String upFire) {
        this.upFire = upFire;
    }
    public String getDownFire() {
        return downFire;
    }
    public void setDownFire(String downFire) {
        this.downFire = downFire;
    }
    public String getFan() {
        return fan;
    }
    public void setFan(String fan) {
        this.fan = fan;
    }
    public String getRealTemp() {
        return realTemp;
    }
    public void setRealTemp(String realTemp) {
        this.realTemp = realTemp;
    }
    public String getProgress() {
        return progress;
    }
    public void setProgress(String progress) {
        this.progress = progress;
    }
    public String getOrderMode() {
        return orderMode;
    }
    public void setOrderMode(String orderMode) {
        this.orderMode = orderMode;
    }
    public String getTimeLeft() {
        return timeLeft;
    }
    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }
    public String getDeviceSN() {
        return deviceSN;
    }
    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }
    /**
     * safetyInfo and faultInfo are set only here, by the explicit-value constructor, or by the
     * copy constructor.
     */
    public String getSafetyInfo() {
        return safetyInfo;
    }

    public void setSafetyInfo(String safetyInfo) {
        this.safetyInfo = safetyInfo;
    }

    public String getFaultInfo() {
        return faultInfo;
    }

    public void setFaultInfo(String faultInfo) {
        this.faultInfo = faultInfo;
    }

    /**
     * turnFork's accessors sit apart from the others but behave the same; the field serializes
     * under the TurnFork key.
     */
    public String getTurnFork() {
        return turnFork;
    }

    public void setTurnFork(String turnFork) {
        this.turnFork = turnFork;
    }

}
