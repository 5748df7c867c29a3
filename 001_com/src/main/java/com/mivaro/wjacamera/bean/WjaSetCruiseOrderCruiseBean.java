package com.mivaro.wjacamera.bean;

import java.io.Serializable;

/**
 * One stop of a cruise: the preset point and how long the camera stays there.
 */
public class WjaSetCruiseOrderCruiseBean implements Serializable {
    private Integer preset_id;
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
