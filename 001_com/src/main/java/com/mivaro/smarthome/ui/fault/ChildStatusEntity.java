/*
 * Holds the completion time of a service order sub-step and exposes it through a getter and a
 * setter.
 */
package com.mivaro.smarthome.ui.fault;

/**
 * 服务单子流程实体
 */

public class ChildStatusEntity {

    private boolean isfinished;
    private String completeTime;

    public String getCompleteTime() {


        return completeTime;
    }

    public void setCompleteTime(String completeTime) {

        this.completeTime = completeTime;
    }
}
