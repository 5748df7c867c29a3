/*
 * Carries a success flag and a list of PasswordBean entries. AgingListEvent also uses this nested
 * type for its list elements. Each PasswordBean keeps weekTime, index, startTime, endTime and type
 * as strings without parsing, so times stay digit strings and an index such as 0019 keeps its
 * leading zeros. The event's toString prints each entry through PasswordBean.toString.
 */
package com.smarthome.puretownlock.event;

import java.util.List;

public class FingerprintListEvent {

    /**
     * success : true
     * list : [{"weekTime":"10100000100110101110110000111110","index":"0019","endTime":"1895958000","startTime":"1580405400","type":"周循环密码"}]
     */

    private boolean success;
    /**
     * Stays null until setList is called, so callers that iterate it must check for null first.
     */
    private List<PasswordBean> list;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<PasswordBean> getList() {
        return list;
    }

    public void setList(List<PasswordBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "FingerprintListEvent{" +
                "success=" + success +
                ", list=" + list +
                '}';
    }

    /**
     * Declared static, so it can be created without an enclosing event and shared by other classes
     * such as AgingListEvent.
     */
    public static class PasswordBean {
        /**
         * weekTime : 10100000100110101110110000111110
         * index : 0019
         * endTime : 1895958000
         * startTime : 1580405400
         * type : 周循环密码
         */

        private String weekTime;
        private String index;
        private String endTime;
        private String startTime;
        private String type;

        public String getWeekTime() {
            return weekTime;
        }

        public void setWeekTime(String weekTime) {
            this.weekTime = weekTime;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Prints fields in a different order from their declaration: startTime comes before
            // endTime.
            return "PasswordBean{" +
                    "weekTime='" + weekTime + '\'' +
                    ", index='" + index + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
