/*
 * Combines a list of MedalBean with a list of OtherMedalReturnBean, each of which wraps one more
 * medal with a flag and a type; both lists are null until set.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

import java.util.List;

public class MedalReturnBean {

    private List<MedalBean> medalList;
    private List<OtherMedalReturnBean> otherMedalList;

    public List<MedalBean> getMedalList() {
        return medalList;
    }

    public List<OtherMedalReturnBean> getOtherMedalList() {
        return otherMedalList;
    }

    public void setMedalList(List<MedalBean> medalList) {
        this.medalList = medalList;
    }

    public void setOtherMedalList(List<OtherMedalReturnBean> otherMedalList) {
        this.otherMedalList = otherMedalList;
    }

}
