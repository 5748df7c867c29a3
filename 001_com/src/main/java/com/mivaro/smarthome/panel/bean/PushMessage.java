/*
 * Holds one pushed update: a modId string plus a list of PushMessageItem entries, with plain
 * accessors. toString prints both fields and shows "null" for an unset list instead of failing.
 */
package com.mivaro.smarthome.panel.bean;

import java.util.List;

public class PushMessage {
    private String modId;
    private List<PushMessageItem> stateSet;


    public String getModId() {
        return modId;
    }

    public List<PushMessageItem> getStateSet() {
        return stateSet;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }

    public void setStateSet(List<PushMessageItem> stateSet) {
        this.stateSet = stateSet;
    }

    @Override
    public String toString() {
        return "PushMessage{" +
                "modId='" + modId + '\'' +
                ", stateSet=" + stateSet +
                '}';
    }

}
