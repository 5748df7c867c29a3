package com.mivaro.wjacamera.bean;

import java.io.Serializable;

/**
 * When a timed cruise runs: start and end time of day.
 */
public class WjaSetCruiseOrderExecuteTimeBean implements Serializable {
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
