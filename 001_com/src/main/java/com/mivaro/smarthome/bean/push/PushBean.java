package com.mivaro.smarthome.bean.push;

import java.util.List;

/**
 * A device's state push: the device (modId) and the states it reports now, each a name and its value.
 */
public class PushBean {

    private String modId;
    private List<StateSetBean> stateSet;

    public String getModId() {
        return modId;
    }

    public List<StateSetBean> getStateSet() {
        return stateSet;
    }

    public static class StateSetBean {
        private String state;
        private String value;

        public String getState() {
            return state;
        }

        public String getValue() {
            return value;
        }
    }
}
