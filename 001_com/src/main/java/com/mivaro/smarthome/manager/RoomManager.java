/*
 * Forwards room and router navigation to a deviceManagerRoom implementation registered on the
 * singleton. Each static goto method does nothing until setdeviceManagerRoomInterface has been
 * called, and a later call replaces the handler. Arguments pass through unchanged to the matching
 * interface method.
 */
package com.mivaro.smarthome.manager;

import android.app.Activity;
import android.content.Context;

import com.mivaro.smarthome.bean.DeviceDetailsBean;

/**
 * 房间的管理类
 */
public class RoomManager {
    //子路由设备页面
    public static void gotoSubRouterDeviceActivity(Context context,String mDeviceId,String mRoomId)
    {
        // Without a registered handler the request is dropped silently, with no error or log.
        if(RoomManager.getInstance().getdeviceManagerRoomInterface()!=null){
            RoomManager.getInstance().getdeviceManagerRoomInterface().gotoSubRouterDeviceActivity(context,mDeviceId,mRoomId);
        }
    }
    //路由管理详情页面
    public static void gotoRouterManageDetialsActivity(Context context,String mDeviceId,String mRoomId)
    {
        if(RoomManager.getInstance().getdeviceManagerRoomInterface()!=null){
            RoomManager.getInstance().getdeviceManagerRoomInterface().gotoRouterManageDetialsActivity(context,mDeviceId,mRoomId);
        }
    }
    //前往设备管理房间Activity
    public static void gotoDeviceManageRoomsActivity(Activity activity, DeviceDetailsBean mDevice) {
        if(RoomManager.getInstance().getdeviceManagerRoomInterface()!=null){
            RoomManager.getInstance().getdeviceManagerRoomInterface().gotoDeviceManageRoomsActivity(activity,mDevice);
        }
    }
    private RoomManager (){}
    public static RoomManager getInstance() {
        return InnerClass.mRoomManager;
    }
    public static class InnerClass {
        private static RoomManager mRoomManager = new RoomManager();

        private InnerClass() {}
    }
    /**
     * A single handler is shared by all callers; setting null turns navigation off again.
     */
    private deviceManagerRoom mdeviceManagerRoomInterface;
    public deviceManagerRoom getdeviceManagerRoomInterface() {
        return mdeviceManagerRoomInterface;
    }
    public void setdeviceManagerRoomInterface(deviceManagerRoom mdeviceManagerRoomInterface) {
        this.mdeviceManagerRoomInterface = mdeviceManagerRoomInterface;
    }
}
