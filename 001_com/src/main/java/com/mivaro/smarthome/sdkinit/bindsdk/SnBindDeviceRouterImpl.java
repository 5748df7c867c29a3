/*
 * Opens the sub-router device screen for a gateway: the gateway model id and device id go into the
 * Intent under the extra keys that screen reads, and the activity starts from the caller's
 * Context.
 */
package com.mivaro.smarthome.sdkinit.bindsdk;

import android.content.Context;
import android.content.Intent;

import com.mivaro.smarthome.reactnativelibrary.title.SnSubRouterDeviceInterface;
import com.mivaro.smarthome.ui.routerbind.activity.SubRouterDeviceActivity;

public class SnBindDeviceRouterImpl implements SnSubRouterDeviceInterface {

    @Override
    public void gotoSubRouterDeviceActivity(Context context, String bridgeModelId, String deviceId) {
        Intent intent = new Intent(context, SubRouterDeviceActivity.class);
        intent.putExtra("getewayModelId", bridgeModelId);
        intent.putExtra("getewayDeviceId", deviceId);
        context.startActivity(intent);
    }
}
