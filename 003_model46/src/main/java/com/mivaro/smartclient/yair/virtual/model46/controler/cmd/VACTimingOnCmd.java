/*
 * Builds the timed power-on command: the parameter becomes the one TimingOn entry sent to the old
 * state's device id, and it is recorded as the new state's timing-on value.
 */
package com.mivaro.smartclient.yair.virtual.model46.controler.cmd;

import android.text.TextUtils;

import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;

import java.util.ArrayList;

public class VACTimingOnCmd extends VACBaseCmd {
    public VACTimingOnCmd(VACStateBean state, String cmdParam){
        super(state);
        // Rejects just null or empty text; the content of any other string is passed through
        // unchecked.
        if (TextUtils.isEmpty(cmdParam)){
            throw new IllegalArgumentException();
        }
        pushType1ContentBeanCmd = new PushType1ContentBean();
        pushType1ContentBeanCmd.setModId(oldStateBean.getDeviceId());
        ArrayList<DeviceStateBean> stateSet = new ArrayList<>();
        DeviceStateBean deviceStateBean = new DeviceStateBean();
        deviceStateBean.setState("TimingOn");
        deviceStateBean.setValue(cmdParam);
        stateSet.add(deviceStateBean);
        pushType1ContentBeanCmd.setStateSet(stateSet);
        newStateBean.setTimingOn(cmdParam);
    }
}
