/*
 * Builds the Key26 command, whose new state is fixed whatever the starting state: power on, cool
 * mode "1" at 26, both timers cleared.
 */
package com.mivaro.smartclient.yair.virtual.model46.controler.cmd;

import android.text.TextUtils;

import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;

import java.util.ArrayList;

public class VACKey26Cmd extends VACBaseCmd {

    public VACKey26Cmd(VACStateBean state,String cmdValue) {
        super(state);

        // The value only has to be a non-empty digit string; VACCommandManger always passes "0".
        if (TextUtils.isEmpty(cmdValue) || !TextUtils.isDigitsOnly(cmdValue)) {
            throw new IllegalArgumentException();
        }

        pushType1ContentBeanCmd = new PushType1ContentBean();
        pushType1ContentBeanCmd.setModId(oldStateBean.getDeviceId());

        ArrayList<DeviceStateBean> stateSet = new ArrayList<DeviceStateBean>();
        DeviceStateBean deviceStateBean = new DeviceStateBean();
        deviceStateBean.setState(CMD_KEY26);
        deviceStateBean.setValue(cmdValue);

        stateSet.add(deviceStateBean);

        pushType1ContentBeanCmd.setStateSet(stateSet);

        // Fields not set here, such as wind speed, sleep and ECO, keep the values the new bean was
        // built with.
        newStateBean.setPower("true");
        newStateBean.setMode("1");
        newStateBean.setTempCool("26");
        newStateBean.setTimingOn("-1");
        newStateBean.setTimingOff("-1");

    }

}
