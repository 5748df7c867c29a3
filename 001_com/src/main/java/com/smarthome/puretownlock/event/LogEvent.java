/*
 * Carries a list of log entries together with two flags, isSuccess and isHome. Each LogBean keeps
 * id, action, time and type as strings. The sample shows entries that omit fields, so any LogBean
 * getter can return null, and type may be empty. The event's toString prints each entry through
 * LogBean.toString.
 */
package com.smarthome.puretownlock.event;

import java.util.List;

public class LogEvent {
    /**
     * isSuccess : true
     * isHome : false
     * logBeans : [{"id":"0002","action":"管理员开锁成功","time":"1489901820","type":""},{"time":"1489901820"}]
     */

    private boolean isSuccess;
    private boolean isHome;
    /**
     * Stored as given and null until setLogBeans is called, so readers must check it before
     * iterating.
     */
    private List<LogBean> logBeans;

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * setSuccess and setHome write the fields named isSuccess and isHome, as JavaBean boolean
     * naming does.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public boolean isHome() {
        return isHome;
    }

    public void setHome(boolean home) {
        isHome = home;
    }

    public List<LogBean> getLogBeans() {
        return logBeans;
    }

    public void setLogBeans(List<LogBean> logBeans) {
        this.logBeans = logBeans;
    }

    @Override
    public String toString() {
        return "LogEvent{" +
                "isSuccess=" + isSuccess +
                ", isHome=" + isHome +
                ", logBeans=" + logBeans +
                '}';
    }

    /**
     * Declared static, so a LogBean can be built without an enclosing LogEvent instance.
     */
    public static class LogBean {
        /**
         * id : 0002
         * action : 管理员开锁成功
         * time : 1489901820
         * type :
         */

        private String id;
        private String action;
        private String time;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Prints action before id, which differs from the order the fields are declared in.
            return "LogBean{" +
                    "action='" + action + '\'' +
                    ", id='" + id + '\'' +
                    ", time='" + time + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
