/*
 * Data holder for one growth-history entry: task name, creation time and experience gained, each a
 * string stored exactly as given.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

public class GrowthHistoryBean {
    private String taskName;
    private String createTime;
    private String exps;

    /**
     * Argument order is task name, creation time, experience, the same order DiamondBean's
     * constructor uses with points last.
     */
    public GrowthHistoryBean(String taskName, String createTime, String exps) {
        this.taskName = taskName;
        this.createTime = createTime;
        this.exps = exps;

    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExps() {
        return exps;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExps(String exps) {
        this.exps = exps;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
