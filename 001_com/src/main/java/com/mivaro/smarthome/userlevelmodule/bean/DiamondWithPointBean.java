/*
 * Payload pairing a list of DiamondBean entries with a total points string; the total is stored on
 * its own, never computed from or checked against the list.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

import java.util.List;

public class DiamondWithPointBean {
    public List<DiamondBean> getPointsList() {
        return pointsList;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setPointsList(List<DiamondBean> pointsList) {
        this.pointsList = pointsList;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    /**
     * Public and null until set, so it can be assigned without the setter.
     */
    public List<DiamondBean> pointsList;
    public String totalPoints;
}
