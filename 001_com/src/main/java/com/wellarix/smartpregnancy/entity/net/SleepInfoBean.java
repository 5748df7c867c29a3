package com.wellarix.smartpregnancy.entity.net;

/**
 * One night's sleep as it is sent to the pregnancy service.
 */
public class SleepInfoBean extends SleepDataBean {
    public String uid;
    public String device_id;
    public String ext;
}
