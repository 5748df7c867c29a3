/*
 * Turns a stored washing-machine record into a display state and a remaining-time label. The
 * constructor parses the record's remote state-set JSON with Gson into a PushType1ContentBean and
 * scans its key/value entries for the power, program state, finished flag, reserve time and
 * time-left fields. It then walks a decision tree on those strings to set State and TimeLeft once,
 * and the getters only read them back. A record with no parsable entries makes construction fail
 * with a RuntimeException.
 */
package com.mivaro.smarthome.bean.deviceList;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;

import java.util.ArrayList;

public class WashingMachineDeviceInfo extends DeviceInfoBase {
    /**
     * Keys matched against DeviceStateBean.getState(); the constructor reads only Power,
     * TimeLeftHours, TimeLeftMinutes, State, Finished and ReserveTime.
     */
    public static final String POWER_KEY = "Power";
    public static final String START_KEY = "Start";
    public static final String PAUSE_KEY = "Pause";
    public static final String DRAIN_KEY = "Drain";
    public static final String FINISHED_KEY = "Finished";
    public static final String RESERVE_TIME_KEY = "ReserveTime";
    public static final String STATE_KEY = "State";
    public static final String TIME_LEFT_HOURS_KEY = "TimeLeftHours";
    public static final String TIME_LEFT_MINUTES_KEY = "TimeLeftMinutes";
    public static final String PROGRAM_KEY = "Program";
    public static final String TEMPERATURE_KEY = "Temperature";
    public static final String DEHYDRATE_SPEED_KEY = "DehydrateSpeed";
    public static final String RINSE_TIMES_KEY = "RinseTimes";
    public static final String WASH_TIME_KEY = "WashTime";
    public static final String DEHYDRATION_TIME_KEY = "DehydrationTime ";
    public static final String CHILD_LOCK_KEY = "ChildLock";
    public static final String WIFI_KEY = "Wifi";
    public static final String MUTE_KEY = "Mute";
    public static final String DRAIN_STATE_KEY = "DrainState";

    /**
     * Derived state: CLOSE is program state 1 with Finished 0, OPEN covers program states 2
     * through 8, and UNKNOWN takes any missing or unrecognised value.
     */
    public enum WashingMachineState {
        POWER_OFF,
        CLOSE,
        OPEN,
        FINISHED,
        UNKNOWN
    }

    private WashingMachineState State;
    /**
     * Empty unless the state is OPEN, where it holds either the reserve time followed by 小时
     * (hours) or the total minutes followed by 分钟 (minutes).
     */
    private String TimeLeft;

    public WashingMachineDeviceInfo(SmartDeviceInfo dbDeviceInfo) {
        super(DeviceType.WASHING_MACHINE, dbDeviceInfo);
        Gson gson = new Gson();
        PushType1ContentBean tempPushType1ContentBean = gson.fromJson(dbDeviceInfo.getRemoteStateSet(),
                PushType1ContentBean.class);
        // An unparsable record or an empty state list stops construction, so callers must be ready
        // for a RuntimeException.
        if (tempPushType1ContentBean == null || tempPushType1ContentBean.getStateSet() == null || tempPushType1ContentBean.getStateSet().size() == 0) {
            throw new RuntimeException();
        }
        // Each value starts as an empty string, so a key absent from the set falls into an UNKNOWN
        // branch below; if a key repeats, its last entry wins.
        String mPower = "";
        String TimeLeftHours = "";
        String TimeLeftMinutes = "";
        String mState = "";
        String Finished = "";
        String ReserveTime = "";
        ArrayList<DeviceStateBean> stateSet = tempPushType1ContentBean.getStateSet();
        for (DeviceStateBean deviceStateBean : stateSet) {
            String key = deviceStateBean.getState();
            String value = deviceStateBean.getValue();
            if (!TextUtils.isEmpty(key) && POWER_KEY.equals(key)) {
                mPower = value;
                continue;
            }
            if (!TextUtils.isEmpty(key) && TIME_LEFT_HOURS_KEY.equals(key)) {
                TimeLeftHours = value;
                continue;
            }
            if (!TextUtils.isEmpty(key) && TIME_LEFT_MINUTES_KEY.equals(key)) {
                TimeLeftMinutes = value;
                continue;
            }
            if (!TextUtils.isEmpty(key) && STATE_KEY.equals(key)) {
                mState = value;
                continue;
            }
            if (!TextUtils.isEmpty(key) && FINISHED_KEY.equals(key)) {
                Finished = value;
                continue;
            }
            if (!TextUtils.isEmpty(key) && RESERVE_TIME_KEY.equals(key)) {
                ReserveTime = value;
            }
        }
        // mPower is null only when a Power entry carried a null value; both that case and an empty
        // value map to UNKNOWN.
        if (mPower == null || "".equals(mPower)) {
            this.State = WashingMachineState.UNKNOWN;
            this.TimeLeft = "";
        } else if ("false".equals(mPower)) {
            this.State = WashingMachineState.POWER_OFF;
            this.TimeLeft = "";
        } else if ("true".equals(mPower)) {
            if (mState == null || "".equals(mState)) {
                this.State = WashingMachineState.UNKNOWN;
                this.TimeLeft = "";
            } else if ("1".equals(mState)) {
                if (Finished == null || "".equals(Finished)) {
                    this.State = WashingMachineState.UNKNOWN;
                    this.TimeLeft = "";
                } else if ("0".equals(Finished)) {
                    this.State = WashingMachineState.CLOSE;
                    this.TimeLeft = "";
                } else if ("1".equals(Finished)) {
                    this.State = WashingMachineState.FINISHED;
                    this.TimeLeft = "";
                } else {
                    this.State = WashingMachineState.UNKNOWN;
                    this.TimeLeft = "";
                }
            } else if ("2".equals(mState)) {
                // Program state 2 shows the reserve time as given, without parsing: ReserveTime
                // "3" gives "3小时", and a missing entry gives just "小时".
                this.State = WashingMachineState.OPEN;
                this.TimeLeft = ReserveTime + "小时";
            } else if (
                    "3".equals(mState) ||
                            "4".equals(mState) ||
                            "5".equals(mState) ||
                            "6".equals(mState) ||
                            "7".equals(mState) ||
                            "8".equals(mState)) {
                this.State = WashingMachineState.OPEN;
                // Running states 3 to 8 convert hours and minutes into total minutes, so 1 and 25
                // give "85分钟". A missing or non-numeric field throws NumberFormatException, which
                // turns the state into UNKNOWN.
                try {
                    Integer hours = Integer.valueOf(TimeLeftHours);
                    Integer minutes = Integer.valueOf(TimeLeftMinutes);
                    this.TimeLeft = (hours * 60 + minutes) + "分钟";
                } catch (NumberFormatException e) {
                    this.State = WashingMachineState.UNKNOWN;
                    this.TimeLeft = "";
                }

            } else {
                this.State = WashingMachineState.UNKNOWN;
                this.TimeLeft = "";
            }

        } else {
            this.State = WashingMachineState.UNKNOWN;
            this.TimeLeft = "";
        }
    }

    public WashingMachineState getState() {
        return State;
    }

    public String getTimeLeft() {
        return TimeLeft;
    }
}
