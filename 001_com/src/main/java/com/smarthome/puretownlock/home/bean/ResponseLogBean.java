/*
 * Exposes a list of rows, each a DataBean of six strings, through getters only. Nothing here
 * assigns the fields, so getData returns null rather than an empty list when no rows were set, and
 * callers must check for that.
 */
package com.smarthome.puretownlock.home.bean;

import java.util.List;

/**
 * The server's answer to the reported-log query: one row per lock log entry.
 */
public class ResponseLogBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One entry: queryTime and time are kept as separate raw strings, and nothing here parses or
     * relates them.
     */
    public static class DataBean {
        private String id;
        private String log;
        private String queryTime;
        private String action;
        private String time;
        private String type;

        public String getId() {
            return id;
        }

        public String getLog() {
            return log;
        }

        public String getQueryTime() {
            return queryTime;
        }

        public String getAction() {
            return action;
        }

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }
    }
}
