/*
 * Builds the ECO command: validates the value, packs it as a single ECO entry, and stores it on
 * the new state with its linked changes.
 */
package com.mivaro.smartclient.yair.virtual.model46.controler.cmd;

import android.text.TextUtils;

import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;

import java.util.ArrayList;

public class VACEcoCmd extends VACBaseCmd {

    public VACEcoCmd(VACStateBean state, String ecoValue) {
        super(state);

        // Only non-empty digit strings pass, so "-1" is rejected. A digit string beyond int range
        // passes here and then throws NumberFormatException at Integer.valueOf below.
        if (TextUtils.isEmpty(ecoValue) || !TextUtils.isDigitsOnly(ecoValue)) {
            throw new IllegalArgumentException();
        }

        pushType1ContentBeanCmd = new PushType1ContentBean();
        pushType1ContentBeanCmd.setModId(oldStateBean.getDeviceId());

        ArrayList<DeviceStateBean> stateSet = new ArrayList<DeviceStateBean>();
        DeviceStateBean deviceStateBean = new DeviceStateBean();
        deviceStateBean.setState(CMD_ECO);
        deviceStateBean.setValue(ecoValue);

        stateSet.add(deviceStateBean);

        pushType1ContentBeanCmd.setStateSet(stateSet);

        newStateBean.setECO(ecoValue);
        // Value 1 sets heat mode "4" to 20 and cool mode "1" to 26, and forces wind "2" unless it
        // is "3". For example, cool at wind "0" ends with TempCool "26" and WindSpeed "2".
        if (Integer.valueOf(ecoValue) == 1) {

            if ("4".equals(newStateBean.getMode())) {
                newStateBean.setTempHeat("20");
            } else if ("1".equals(newStateBean.getMode())) {
                newStateBean.setTempCool("26");
            }
            if (!"3".equals(newStateBean.getWindSpeed())) {
                newStateBean.setWindSpeed("2");
            }

        }

    }

}
