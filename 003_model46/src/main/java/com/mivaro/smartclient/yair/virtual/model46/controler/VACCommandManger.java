/*
 * Turns each control action into a command object and broadcasts it. The caller sets a state bean
 * with setStateBean before the first action. Each method then builds a VACBaseCmd subclass from
 * that bean and its argument, and calls sendCmd with the Context given at construction. Integer
 * arguments become decimal strings, so -1 becomes "-1", which the digit-only checks in the mode,
 * eco, sleep and deflector commands reject.
 */
package com.mivaro.smartclient.yair.virtual.model46.controler;

import android.content.Context;

import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;
import com.mivaro.smartclient.yair.virtual.model46.controler.cmd.VACBaseCmd;
import com.mivaro.smartclient.yair.virtual.model46.controler.cmd.VACEcoCmd;
import com.mivaro.smartclient.yair.virtual.model46.controler.cmd.VACHAirDeflectorCmd;
import com.mivaro.smartclient.yair.virtual.model46.controler.cmd.VACKey26Cmd;
import com.mivaro.smartclient.yair.virtual.model46.controler.cmd.VACModeCmd;
import com.mivaro.smartclient.yair.virtual.model46.controler.cmd.VACPowerCmd;
import com.mivaro.smartclient.yair.virtual.model46.controler.cmd.VACSleepCmd;
import com.mivaro.smartclient.yair.virtual.model46.controler.cmd.VACTempSetCmd;
import com.mivaro.smartclient.yair.virtual.model46.controler.cmd.VACTimingOffCmd;
import com.mivaro.smartclient.yair.virtual.model46.controler.cmd.VACTimingOnCmd;
import com.mivaro.smartclient.yair.virtual.model46.controler.cmd.VACVAirDeflectorCmd;
import com.mivaro.smartclient.yair.virtual.model46.controler.cmd.VACWindSpeedCmd;

public class VACCommandManger implements OnVACStateChangeListener {

    private Context context;

    /**
     * Read only by timing(). Its getState() reports whatever the last changeStateFlag call
     * computed, or IDLE_TIMINGOFF_STATE before any call.
     */
    private VACStateManager mStateManager;

    /**
     * Holds the most recently built command; every action replaces it.
     */
    private VACBaseCmd mBaseCmd;

    private VACStateBean mStateBean;

    public VACCommandManger(Context context, VACStateManager mStateManager) {
        this.context = context;
        this.mStateManager = mStateManager;
    }

    public void setStateBean(VACStateBean mStateBean) {
        this.mStateBean = mStateBean;
    }

    @Override
    public void power() {
        // Toggles power from the bean. "true" sends "false"; any other value, including null or
        // "false", sends "true". A null bean throws NullPointerException here, before the
        // command's own check.
        mBaseCmd = new VACPowerCmd(mStateBean, "true".equals(mStateBean.getPower()) ? "false" : "true");
        mBaseCmd.sendCmd(context);
    }

    @Override
    public void model(int modeIndex) {
        // A modeIndex of 5 becomes "5", which VACModeCmd rejects with IllegalArgumentException
        // because it accepts only 0–4.
        mBaseCmd = new VACModeCmd(mStateBean, modeIndex + "");
        mBaseCmd.sendCmd(context);
    }

    @Override
    public void tempSet(int tempValue) {
        mBaseCmd = new VACTempSetCmd(mStateBean, tempValue + "");
        mBaseCmd.sendCmd(context);
    }

    @Override
    public void windSpeed(int speedIndex) {
        mBaseCmd = new VACWindSpeedCmd(mStateBean, speedIndex + "");
        mBaseCmd.sendCmd(context);
    }

    @Override
    public void leftRightWind(int windIndex) {
        mBaseCmd = new VACHAirDeflectorCmd(mStateBean, windIndex + "");
        mBaseCmd.sendCmd(context);
    }

    @Override
    public void upDownWind(int windIndex) {
        mBaseCmd = new VACVAirDeflectorCmd(mStateBean, windIndex + "");
        mBaseCmd.sendCmd(context);

    }

    @Override
    public void timing(String time) {
        // There are three cases. Powered off with no on-timer: an on-timer is set to time. Powered
        // off with an on-timer: "-1" is sent to clear it. Otherwise the off-timer toggles: it is
        // set to time when the bean holds "-1", and cleared with "-1" for any other value.
        if (mStateManager.getState() == VACStateManager.IDLE_TIMINGOFF_STATE) {
            mBaseCmd = new VACTimingOnCmd(mStateBean,time);
        } else if (mStateManager.getState() == VACStateManager.IDLE_TIMINGON_STATE) {

            mBaseCmd = new VACTimingOnCmd(mStateBean,"-1");
        } else {

            if ("-1".equals(mStateBean.getTimingOff())) {
                mBaseCmd = new VACTimingOffCmd(mStateBean, time);
            } else {
                mBaseCmd = new VACTimingOffCmd(mStateBean, "-1");
            }

        }
        mBaseCmd.sendCmd(context);
    }

    @Override
    public void sleep(int timeIndex) {
        mBaseCmd = new VACSleepCmd(mStateBean, timeIndex + "");
        mBaseCmd.sendCmd(context);
    }

    @Override
    public void eco(int ecoValue) {
        mBaseCmd = new VACEcoCmd(mStateBean, ecoValue + "");
        mBaseCmd.sendCmd(context);
    }

    @Override
    public void key26() {
        // Key26 always sends the fixed value "0"; VACKey26Cmd fills in the resulting state itself.
        mBaseCmd = new VACKey26Cmd(mStateBean, "0");
        mBaseCmd.sendCmd(context);
    }

}
