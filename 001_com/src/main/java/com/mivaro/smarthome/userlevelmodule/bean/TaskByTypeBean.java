/*
 * Pairs a TaskBean with an int recycler type value; both fields are public and also have
 * accessors.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

public class TaskByTypeBean {
    /**
     * Kept under its capitalised name; the constructor and setter assign it without this.
     */
    public int RecyclerType;
    public TaskBean taskBean;

    public TaskByTypeBean(int recyclerType, TaskBean taskBean) {
        RecyclerType = recyclerType;
        this.taskBean = taskBean;
    }

    public int getRecyclerType() {
        return RecyclerType;
    }

    public TaskBean getTaskBean() {
        return taskBean;
    }

    public void setRecyclerType(int recyclerType) {
        RecyclerType = recyclerType;
    }

    public void setTaskBean(TaskBean taskBean) {
        this.taskBean = taskBean;
    }

}
