/*
 * Names the server actions the device request classes return from getAction; only the rename
 * action carries a ".do" suffix.
 */
package com.mivaro.smarthome.request.device;

public interface DeviceAction {
    /**
     * "bindMc" 是添加设备的action
     */
    public final static String ADD_DEVICE_ACTION = "bindMc";
    
    public final static String MODIFY_DEVICE_NAME_ACTION = "modifyMcName.do";
    
    public final static String UNBIND_DEVICE_ACTION = "unbindMc";
    
    public final static String DEVICE_INFO_URL = "queryMcInfo";
}
