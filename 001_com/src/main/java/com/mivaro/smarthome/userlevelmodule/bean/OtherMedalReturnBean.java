/*
 * Wraps a single MedalBean with an int flag and a type string.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

public class OtherMedalReturnBean {
    /**
     * An int, so it reads 0 when never set; the meaning of its values is not defined here.
     */
    private int flag;
    private MedalBean otherMedal;
    private String type;

    public int getFlag() {
        return flag;
    }

    public MedalBean getOtherMedal() {
        return otherMedal;
    }

    public String getType() {
        return type;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setOtherMedal(MedalBean otherMedal) {
        this.otherMedal = otherMedal;
    }

    public void setType(String type) {
        this.type = type;
    }

}
