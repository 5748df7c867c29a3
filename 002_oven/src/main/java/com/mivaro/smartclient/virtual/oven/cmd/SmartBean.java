/*
 * Holds an int flag, starting at 0, and three SmartModeBean slots, all through plain getters and
 * setters.
 */
package com.mivaro.smartclient.virtual.oven.cmd;

public class SmartBean {
    private int flag = 0;
    /**
     * The three slots stay null until set. SmartCmd.setSmartCmdMode reads every field of the bean
     * it is given, so passing it an unset slot throws NullPointerException there.
     */
    private SmartModeBean custom1;
    private SmartModeBean custom2;
    private SmartModeBean custom3;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public SmartModeBean getCustom1() {
        return custom1;
    }

    public void setCustom1(SmartModeBean custom1) {
        this.custom1 = custom1;
    }

    public SmartModeBean getCustom2() {
        return custom2;
    }

    public void setCustom2(SmartModeBean custom2) {
        this.custom2 = custom2;
    }

    public SmartModeBean getCustom3() {
        return custom3;
    }

    public void setCustom3(SmartModeBean custom3) {
        this.custom3 = custom3;
    }
}
