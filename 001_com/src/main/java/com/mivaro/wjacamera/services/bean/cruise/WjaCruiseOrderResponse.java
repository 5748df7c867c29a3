/*
 * Response beans for cruise settings: a data bean with a switch value, a list of stops and a list
 * of run windows. The JSON key switch is a Java keyword, so Gson's SerializedName maps it onto
 * switchX. The lists are typed as ArrayList, which ties the setters to that one implementation.
 */
package com.mivaro.wjacamera.services.bean.cruise;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The camera's cruise setting (/v3/preset/get_cruise_order): switch (0 on), the stops and the times of day it runs.
 */
public class WjaCruiseOrderResponse implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * An unset value reads 0, which means on, so a response without the switch key looks like
         * cruising is on.
         */
        @SerializedName("switch")
        private int switchX;
        private ArrayList<CruiseBean> cruise;
        /**
         * Unlike switch, this name is a legal Java identifier and carries no SerializedName.
         */
        private ArrayList<ExecuteTimeBean> execute_time;

        public int getSwitchX() {
            return switchX;
        }

        public void setSwitchX(int switchX) {
            this.switchX = switchX;
        }

        public ArrayList<CruiseBean> getCruise() {
            return cruise;
        }

        public void setCruise(ArrayList<CruiseBean> cruise) {
            this.cruise = cruise;
        }

        public ArrayList<ExecuteTimeBean> getExecute_time() {
            return execute_time;
        }

        public void setExecute_time(ArrayList<ExecuteTimeBean> execute_time) {
            this.execute_time = execute_time;
        }

        public static class CruiseBean implements Serializable {
            /**
             * Integer rather than int, so a stop without an id stays null instead of reading 0.
             */
            private Integer preset_id;
            /**
             * A primitive int, so an unset time reads 0.
             */
            private int time;

            public Integer getPreset_id() {
                return preset_id;
            }

            public void setPreset_id(Integer preset_id) {
                this.preset_id = preset_id;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }
        }

        public static class ExecuteTimeBean implements Serializable {
            /**
             * Start and end are text, so comparing windows needs parsing. Nothing checks their
             * format or that start comes before end.
             */
            private String start;
            private String end;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }
    }
}
