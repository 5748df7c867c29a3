package com.mivaro.iot.mqttclientlib.utils;

import android.content.Context;

import com.mivaro.iot.mqttclientlib.MqttDeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Subscribes the push topics of this install, the user's devices and the signed-in user
 * (SmarthomePushUtils.getTopicNames) through the MQTT service.
 */
public class MQTTPushSubHandler {

    public void subMQTTPush(Context context) {
        MqttDeviceUtils.actionSubTopic(context, new ArrayList<>(Arrays.asList(SmarthomePushUtils.getTopicNames(context))));
    }
}
