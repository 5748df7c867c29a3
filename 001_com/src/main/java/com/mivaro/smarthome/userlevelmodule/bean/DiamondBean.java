/*
 * Plain data holder for one points entry: a task name, a creation time and a points value, all
 * kept as strings that are never parsed or checked.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

public class DiamondBean {
    private String taskName;
    private String points;
    private String createTime;

    /**
     * Arguments come as task name, creation time, points, which differs from field order; all are
     * strings, so swapping the last two compiles and silently mixes them up.
     */
    public DiamondBean(String taskName, String createTime, String points) {
        this.taskName = taskName;
        this.points = points;
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPoints() {
        return points;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
