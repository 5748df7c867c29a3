/*
 * Holds a request made of an mcId and a list of date strings.
 */
package com.mivaro.biucamera.main.services.bean;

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

    public void setDateList(ArrayList<String> dateList) {
        // Keeps the caller's list itself, so later edits to that list change the request.
        this.dateList = dateList;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }
}
