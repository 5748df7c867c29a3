/*
 * Serializable request bean holding device_id, phone_platform and a time range given as start_time
 * and end_time strings. The bean does no checking: the format of the times and whether the start
 * comes before the end are left to whoever fills it. Unset fields stay null.
 */
package com.mivaro.kuda.common.bean;

import java.io.Serializable;
import java.util.List;

public class PositionpathReqData implements Serializable {
    private String device_id;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    private String phone_platform;

    public String getPhone_platform() {
        return phone_platform;
    }

    public void setPhone_platform(String phone_platform) {
        this.phone_platform = phone_platform;
    }

    private String start_time;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    private String end_time;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

}
