package com.mivaro.smarthome.bean;

/** The content-service list request: the sync time of the list the phone keeps (0: none yet). */
public class ServiceReqBean {

    private long syncTime;

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }
}
