/*
 * Builds the sleep command and stores the value on the new state without other linked changes.
 * VACStateManager enables code-3 views only while sleep parses to 0.
 */
package com.mivaro.smartclient.yair.virtual.model46.controler.cmd;

import android.text.TextUtils;

import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;

import java.util.ArrayList;

public class VACSleepCmd extends VACBaseCmd {

    public VACSleepCmd(VACStateBean state, String cmdValue) {
        super(state);

        // Any non-empty digit string passes, with no upper bound; "-1" or "" throw
        // IllegalArgumentException. The string is stored as given, so "01" stays "01".
        if (TextUtils.isEmpty(cmdValue) || !TextUtils.isDigitsOnly(cmdValue)) {
            throw new IllegalArgumentException();
        }

        pushType1ContentBeanCmd = new PushType1ContentBean();
        pushType1ContentBeanCmd.setModId(oldStateBean.getDeviceId());

        ArrayList<DeviceStateBean> stateSet = new ArrayList<DeviceStateBean>();
        DeviceStateBean deviceStateBean = new DeviceStateBean();
        deviceStateBean.setState(CMD_SLEEP);
        deviceStateBean.setValue(cmdValue);

        stateSet.add(deviceStateBean);

        pushType1ContentBeanCmd.setStateSet(stateSet);

        newStateBean.setSleep(cmdValue);

    }
}
