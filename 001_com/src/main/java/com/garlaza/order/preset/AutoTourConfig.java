/*
 * Holds an enable flag and an array of CuriseTime entries, neither of which has a setter, and
 * serializes itself to JSON with Gson, writing the array under the key curiseTimeList.
 */
package com.garlaza.order.preset;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AutoTourConfig {
    private boolean curiseEnable;

    @SerializedName("curiseTimeList")
    private CuriseTime[] curiseTimeList;

    @Keep
    public boolean getCuriseEnable() {
        return curiseEnable;
    }

    public CuriseTime[] getCuriseTimeList() {
        return curiseTimeList;
    }

    public String toJsonString(){
        return new Gson().toJson(this);
    }
}
