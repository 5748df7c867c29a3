package com.mivaro.deviceconfignetwork.configuremode.sea;

/** An Alnetro device that finished onboarding: its physical id, device type and the pid it is bound by. */
public class AlnetroBindBean {
    private String physicalId;
    private String type;
    private String pid;

    public String getPhysicalId() {
        return physicalId;
    }

    public void setPhysicalId(String physicalId) {
        this.physicalId = physicalId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
