/*
 * Builds the horizontal air-deflector command and records the value on the new state, with no
 * other linked changes.
 */
package com.mivaro.smartclient.yair.virtual.model46.controler.cmd;

import android.text.TextUtils;

import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;

import java.util.ArrayList;

public class VACHAirDeflectorCmd extends VACBaseCmd {

    public VACHAirDeflectorCmd(VACStateBean state,String cmdType) {
        super(state);

        // Accepts digit strings "0" to "6"; "7" or "-1" throw IllegalArgumentException. The range
        // checks use Integer.valueOf, so an overlong digit string throws NumberFormatException
        // instead.
        if (TextUtils.isEmpty(cmdType) || !TextUtils.isDigitsOnly(cmdType) || Integer.valueOf(cmdType) < 0 || Integer.valueOf(cmdType) > 6) {
            throw new IllegalArgumentException();
        }

        pushType1ContentBeanCmd = new PushType1ContentBean();
        pushType1ContentBeanCmd.setModId(oldStateBean.getDeviceId());

        ArrayList<DeviceStateBean> stateSet = new ArrayList<DeviceStateBean>();
        DeviceStateBean deviceStateBean = new DeviceStateBean();
        deviceStateBean.setState(CMD_HAIRDEFLECTOR);
        deviceStateBean.setValue(cmdType);

        stateSet.add(deviceStateBean);

        pushType1ContentBeanCmd.setStateSet(stateSet);

        newStateBean.setHAirDeflector(cmdType);
    }

}
