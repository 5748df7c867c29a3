/*
 * Groups a list of MedalBean under a medal type string; MedalResBean carries a list of these as
 * its response data.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

import java.util.List;

public class MedalConvertBean {
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<MedalBean> medalList;
    private String medalType;

    public List<MedalBean> getMedalList() {
        return medalList;
    }

    public String getMedalType() {
        return medalType;
    }

    public void setMedalList(List<MedalBean> medalList) {
        this.medalList = medalList;
    }

    public void setMedalType(String medalType) {
        this.medalType = medalType;
    }

}
