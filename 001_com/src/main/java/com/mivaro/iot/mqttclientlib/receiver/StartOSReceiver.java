/*
 * Broadcast receiver that starts the device MQTT connection through MqttDeviceUtils for every
 * intent it receives, ignoring the intent's contents.
 */
package com.mivaro.iot.mqttclientlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.iot.mqttclientlib.MqttDeviceUtils;

public class StartOSReceiver extends BroadcastReceiver {
    private String TAG = StartOSReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        MqttDeviceUtils.mqttDeviceConnect();
    }
}
