/*
 * Builds the command for the VAirDeflector setting: after checking the parameter, it sends one
 * VAirDeflector entry to the old state's device id and mirrors the value in the new state.
 */
package com.mivaro.smartclient.yair.virtual.model46.controler.cmd;

import android.text.TextUtils;

import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;

import java.util.ArrayList;

public class VACVAirDeflectorCmd extends VACBaseCmd {
    public VACVAirDeflectorCmd(VACStateBean state, String cmdParam){
        super(state);
        // Accepts unsigned digit strings 0 to 6; a digit string too long for an int makes
        // Integer.valueOf throw NumberFormatException, which is itself an
        // IllegalArgumentException.
        if (TextUtils.isEmpty(cmdParam)||!TextUtils.isDigitsOnly(cmdParam)||Integer.valueOf(cmdParam)<0||Integer.valueOf(cmdParam)>6){
            throw new IllegalArgumentException();
        }
        pushType1ContentBeanCmd = new PushType1ContentBean();
        pushType1ContentBeanCmd.setModId(oldStateBean.getDeviceId());
        ArrayList<DeviceStateBean> stateSet = new ArrayList<>();
        DeviceStateBean deviceStateBean = new DeviceStateBean();
        deviceStateBean.setState("VAirDeflector");
        deviceStateBean.setValue(cmdParam);
        stateSet.add(deviceStateBean);
        pushType1ContentBeanCmd.setStateSet(stateSet);
        newStateBean.setVAirDeflector(cmdParam);
    }

}
