/*
 * Turns deviceManagerRoom navigation calls into explicit Intents that open the room-assignment,
 * router-details and sub-router device screens. Each method copies its arguments into named extras
 * and starts the target from the given context, so the key names here must match what each target
 * screen reads.
 */
package com.mivaro.smarthome.roomInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mivaro.smarthome.bean.DeviceDetailsBean;
import com.mivaro.smarthome.manager.deviceManagerRoom;
import com.mivaro.smarthome.ui.devicemanage.DeviceManageRoomsActivity;
import com.mivaro.smarthome.ui.routerbind.activity.SubRouterDeviceActivity;
import com.mivaro.smarthome.ui.routermanage.RouterManageDetialsActivity;

public class DeviceManagerRoomImpl implements deviceManagerRoom {
    /**
     * Reads the family, group and device ids from deviceDetailsBean, so the bean must be non-null.
     */
    @Override
    public void gotoDeviceManageRoomsActivity(Activity context, DeviceDetailsBean deviceDetailsBean) {
        Intent intent = new Intent(context, DeviceManageRoomsActivity.class);
        intent.putExtra("familyId", deviceDetailsBean.getFamilyId());
        intent.putExtra("groupId", deviceDetailsBean.getGroupId());
        intent.putExtra("deviceId", deviceDetailsBean.getDeviceId());
        context.startActivity(intent);
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added here, so the Context passed in needs to be an Activity
     * for startActivity to work on Android.
     */
    @Override
    public void gotoRouterManageDetialsActivity(Context context, String deviceId, String gwId) {
        Intent intent = new Intent(context, RouterManageDetialsActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("gwId", gwId);
        context.startActivity(intent);
    }

    /**
     * The keys are renamed on the way: the deviceId argument is stored as "getewayDeviceId", while
     * getewayModelId keeps its own name.
     */
    @Override
    public void gotoSubRouterDeviceActivity(Context context, String getewayModelId, String deviceId) {
        Intent intent = new Intent(context, SubRouterDeviceActivity.class);
        intent.putExtra("getewayModelId", getewayModelId);
        intent.putExtra("getewayDeviceId", deviceId);
        context.startActivity(intent);
    }
}
