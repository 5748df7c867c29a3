/*
 * Carries a modId with a list of state and value pairs, each pair held by the nested StateSetBean.
 * Every field has a plain getter and setter with no checks.
 */
package com.mivaro.smarthome.sensorpanelmodule.bean;

import java.util.List;

public class PushBean {

    private String modId;
    private List<StateSetBean> stateSet;

    public String getModId() {
        return modId;
    }

    public List<StateSetBean> getStateSet() {
        return stateSet;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }

    public void setStateSet(List<StateSetBean> stateSet) {
        this.stateSet = stateSet;
    }

    /**
     * One state key paired with its display value, as in the online and 在线 sample below; toString
     * prints both quoted.
     */
    public static class StateSetBean {
        /**
         * state : online
         * value : 在线
         */

        private String state;
        private String value;

        public String getState() {
            return state;
        }

        public String getValue() {
            return value;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "StateSetBean{" +
                    "state='" + state + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
