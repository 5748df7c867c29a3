/*
 * Builds the mode command and applies the mode's linked changes to the new state. Valid modes are
 * 0–4, the same digits VACStateManager maps to UI states.
 */
package com.mivaro.smartclient.yair.virtual.model46.controler.cmd;

import android.text.TextUtils;

import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;

import java.util.ArrayList;

public class VACModeCmd extends VACBaseCmd {

    public VACModeCmd(VACStateBean state, String cmdValue) {
        super(state);

        // "5" or "-1" throw IllegalArgumentException. The range test runs after the digit check,
        // so Integer.valueOf only sees digits but can still overflow.
        if (TextUtils.isEmpty(cmdValue) || !TextUtils.isDigitsOnly(cmdValue) || Integer.valueOf(cmdValue) < 0 || Integer.valueOf(cmdValue) > 4) {
            throw new IllegalArgumentException();
        }

        pushType1ContentBeanCmd = new PushType1ContentBean();
        pushType1ContentBeanCmd.setModId(oldStateBean.getDeviceId());

        ArrayList<DeviceStateBean> stateSet = new ArrayList<DeviceStateBean>();
        DeviceStateBean deviceStateBean = new DeviceStateBean();
        deviceStateBean.setState(CMD_MODE);
        deviceStateBean.setValue(cmdValue);

        stateSet.add(deviceStateBean);

        pushType1ContentBeanCmd.setStateSet(stateSet);

        newStateBean.setMode(cmdValue);

            // Any mode change clears sleep and ECO to "0", even when the mode stays the same.
            newStateBean.setSleep("0");

            newStateBean.setECO("0");

            // Wind follows the mode: 3 sets "2" and TempWind "-1", 2 sets "3", and 0, 1 and 4 set
            // "0". For example, switching to mode 1 from wind "3" gives "0".
            if (Integer.valueOf(cmdValue) == 3) {

                newStateBean.setWindSpeed("2");
                newStateBean.setTempWind("-1");
            }

            if (Integer.valueOf(cmdValue) == 2) {

                newStateBean.setWindSpeed("3");
            }

            if (Integer.valueOf(cmdValue) == 0) {

                newStateBean.setWindSpeed("0");
            }

            if (Integer.valueOf(cmdValue) == 1) {
                newStateBean.setWindSpeed("0");
            }

            if (Integer.valueOf(cmdValue) == 4) {
                newStateBean.setWindSpeed("0");
            }
        }

    }
