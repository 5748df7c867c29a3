/*
 * Builds the command that sets the target temperature: the constructor checks the parameter, wraps
 * it in a one-entry SetTemp state list addressed to the inherited old state's device id, and
 * copies the same value into the inherited new state.
 */
package com.mivaro.smartclient.yair.virtual.model46.controler.cmd;

import android.text.TextUtils;

import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;

import java.util.ArrayList;

public class VACTempSetCmd extends VACBaseCmd {
    public VACTempSetCmd(VACStateBean state, String cmdParam){
        super(state);
        // Accepts only unsigned digit strings from 16 to 32, so "24" passes while "15", "33" or
        // "-20" throw.
        if (TextUtils.isEmpty(cmdParam)||!TextUtils.isDigitsOnly(cmdParam)||Integer.valueOf(cmdParam)<16||Integer.valueOf(cmdParam)>32){
            throw new IllegalArgumentException();
        }
        pushType1ContentBeanCmd = new PushType1ContentBean();
        pushType1ContentBeanCmd.setModId(oldStateBean.getDeviceId());
        ArrayList<DeviceStateBean> stateSet = new ArrayList<>();
        DeviceStateBean deviceStateBean = new DeviceStateBean();
        deviceStateBean.setState("SetTemp");
        deviceStateBean.setValue(cmdParam);
        stateSet.add(deviceStateBean);
        pushType1ContentBeanCmd.setStateSet(stateSet);
        newStateBean.setTemp(cmdParam);
    }

}
