/*
 * Navigation contract that RoomManager forwards to; an implementation registered there opens the
 * room and router screens for a given device.
 */
package com.mivaro.smarthome.manager;

import android.app.Activity;
import android.content.Context;

import com.mivaro.smarthome.bean.DeviceDetailsBean;

//管理房间跳转接口
public interface deviceManagerRoom {
    void gotoDeviceManageRoomsActivity(Activity activity,DeviceDetailsBean mDevice);
    void gotoSubRouterDeviceActivity(Context context, String mDeviceId, String mRoomId);
    void gotoRouterManageDetialsActivity(Context context, String mDeviceId, String mRoomId);
}
