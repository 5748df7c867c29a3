/*
 * The addresses are built once, when the class loads, from SmartHomeConfig, so a later change to
 * those base values is not reflected. Member, share and scene calls go under the cc/api/v4/ path
 * of SHSYS. Device moves and linkage go under the V4 open API base.
 */
package com.mivaro.smarthome.commonlib.task;

import com.mivaro.smarthome.config.SmartHomeConfig;

/** Addresses shared by several tasks: home members, shares and scenes on SHSYS, device moves and linkage on the V4 open API. */
public class HttpUrls {
    /**
     * No separator is added, so SHSYS must end with "/".
     */
    private static final String CC = SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/";
    /**
     * Used as it stands, so this base must end with "/" for the paths below to join correctly.
     */
    private static final String V4 = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4;

    public static final String MEMBER_MANAGE_LIST_URL = CC + "queryFamilyMemberList";
    public static final String GET_MEMBER_INFO_URL = CC + "queryFamilyMember";
    public static final String SAVE_MEMBER_INFO_URL = CC + "addFamilyMember";
    public static final String EDIT_MEMBER_INFO_URL = CC + "updateFamilyMember";
    public static final String DELETE_MEMBER_URL = CC + "deleteFamilyMember";
    public static final String DEVICES_SHARE_LIST_URL = CC + "queryShareDeviceList";
    public static final String URL_QUERY_SCENELIST = CC + "querySceneList";

    public static final String MOVE_DEVICE_URL = V4 + "moveDevice";
    public static final String LINKAGE_QUERY_DEVICE_INFO_URL = V4 + "linkage/queryDeviceInfo";
    public static final String LINKAGE_QUERY_SPECIFY_CMD_URL = V4 + "linkage/querySpecifyCmd";
    public static final String LINKAGE_QUERY_SUPPORT_CMDLIST_URL = V4 + "linkage/querySupportCmdList";
    public static final String LINKAGE_QUERY_CONFIG_LIST_URL = V4 + "linkage/queryConfigList";
    public static final String LINKAGE_SAVE_CONFIG_URL = V4 + "linkage/saveConfig";
    public static final String LINKAGE_UPDATE_CONFIG_URL = V4 + "linkage/updateConfig";
    public static final String LINKAGE_TOGGLE_CONFIG_URL = V4 + "linkage/toggleConfig";
    public static final String LINKAGE_DELETE_CONFIG_URL = V4 + "linkage/deleteConfig";
}
