/*
 * Serializable request holder pairing an mcId string with a list of date strings.
 */
package com.mivaro.wjacamera.services.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WjaCloudDelDateRequest implements Serializable {

    private ArrayList<String> dateList;

    private String mcId;

    public ArrayList<String> getDateList() {
        return dateList;
    }

    public String getMcId() {
        return mcId;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show in this request.
     */
    public void setDateList(ArrayList<String> dateList) {
        this.dateList = dateList;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }
}
