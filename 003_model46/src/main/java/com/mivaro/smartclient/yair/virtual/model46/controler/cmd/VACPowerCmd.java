/*
 * Builds the power command with "true" or "false" and applies its linked changes: both timers are
 * cleared, and powering off also resets sleep and ECO.
 */
package com.mivaro.smartclient.yair.virtual.model46.controler.cmd;

import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;

import java.util.ArrayList;

public class VACPowerCmd extends VACBaseCmd {

    public VACPowerCmd(VACStateBean state, String cmdParm) {
        super(state);

        // Only the exact strings "true" and "false" pass; "TRUE" or null throw
        // IllegalArgumentException.
        if (cmdParm == null || "".equals(cmdParm) || (!CMD_POWER_PARAM_TRUE.equals(cmdParm) && !CMD_POWER_PARAM_FALSE.equals(cmdParm))) {
            throw new IllegalArgumentException();
        }

        pushType1ContentBeanCmd = new PushType1ContentBean();
        pushType1ContentBeanCmd.setModId(oldStateBean.getDeviceId());
        ArrayList<DeviceStateBean> stateSet = new ArrayList<DeviceStateBean>();
        DeviceStateBean deviceStateBean = new DeviceStateBean();
        deviceStateBean.setState(CMD_POWER);
        deviceStateBean.setValue(cmdParm);

        stateSet.add(deviceStateBean);

        pushType1ContentBeanCmd.setStateSet(stateSet);

        newStateBean.setPower(cmdParm);
        // Timers clear for either value, so switching on also drops a pending on-timer. A bean
        // with power "false" and timing-on "-1" maps to IDLE_TIMINGOFF_STATE in VACStateManager.
        newStateBean.setTimingOn("-1");
        newStateBean.setTimingOff("-1");

        if (cmdParm.equals(CMD_POWER_PARAM_FALSE)) {
            newStateBean.setSleep("0");
            newStateBean.setECO("0");
        }
    }

    public final static String CMD_POWER_PARAM_TRUE = "true";

    public final static String CMD_POWER_PARAM_FALSE = "false";
}
