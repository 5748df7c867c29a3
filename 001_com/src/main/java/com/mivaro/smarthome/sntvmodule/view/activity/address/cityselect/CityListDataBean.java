/*
 * Plain data holder pairing a long sync time with a list of strings; its setters and getters store
 * and hand back the same references.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.address.cityselect;

import java.util.List;

public class CityListDataBean {
    private long syncTime;
    private List<String> value;

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }
}
