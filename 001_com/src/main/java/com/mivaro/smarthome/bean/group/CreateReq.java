package com.mivaro.smarthome.bean.group;

/**
 * A new group: its name, the device that goes into it (may be empty) and, for a family, its id.
 */
public class CreateReq {

    private String groupName;
    private String deviceId;
    private String familyId;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }
}
