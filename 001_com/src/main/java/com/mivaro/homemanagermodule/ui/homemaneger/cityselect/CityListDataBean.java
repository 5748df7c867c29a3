/*
 * Plain holder for a sync time and a list of city strings, with getters and setters that store and
 * return values as given, with no checks.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.cityselect;

import java.util.List;

public class CityListDataBean {

    private long syncTime;
    private List<String> value;


    public long getSyncTime() {
        return syncTime;
    }

    public List<String> getValue() {
        return value;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }
}
