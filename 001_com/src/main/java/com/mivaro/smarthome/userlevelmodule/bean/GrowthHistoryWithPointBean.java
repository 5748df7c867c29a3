/*
 * Payload pairing a list of GrowthHistoryBean entries with a total experience string; the total is
 * stored as given and never summed from the list.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

import java.util.List;

public class GrowthHistoryWithPointBean {
    public List<GrowthHistoryBean> getExpList() {
        return expList;
    }

    public String getTotalExps() {
        return totalExps;
    }

    public void setExpList(List<GrowthHistoryBean> expList) {
        this.expList = expList;
    }

    public void setTotalExps(String totalExps) {
        this.totalExps = totalExps;
    }

    /**
     * Public and null until set, so callers must guard against null before iterating.
     */
    public List<GrowthHistoryBean> expList;

    public String totalExps;

}
