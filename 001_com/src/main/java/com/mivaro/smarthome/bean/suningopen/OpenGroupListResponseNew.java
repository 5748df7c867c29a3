package com.mivaro.smarthome.bean.suningopen;

import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;

/** One group (room) of the open device list. */
public class OpenGroupListResponseNew {

    private Integer groupId;
    private String groupName;
    private Integer groupMcCount;
    private Integer groupOrder;

    /** This group as the local database keeps it (the user is set by the caller). */
    public UserDeviceGruop OpenGroupListResponse2UserDeviceGruop() {
        UserDeviceGruop gruop = new UserDeviceGruop();
        gruop.setGroupId(groupId);
        gruop.setGroupName(groupName);
        gruop.setGroupMcCount(groupMcCount);
        gruop.setGroupOrder(groupOrder);
        return gruop;
    }
}
