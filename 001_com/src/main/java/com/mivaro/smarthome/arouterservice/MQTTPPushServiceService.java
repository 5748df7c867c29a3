/*
 * Registered with ARouter under its route path, this service forwards MQTT push work to the MQTT
 * client library. subTopicAfterChange calls SmarthomePushUtils.actionUnAllSubTopic. sendSub builds
 * a fresh MQTTPushSubHandler for each call and subscribes through it. init does nothing.
 */
package com.mivaro.smarthome.arouterservice;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.iot.mqttclientlib.utils.MQTTPushSubHandler;
import com.mivaro.iot.mqttclientlib.utils.SmarthomePushUtils;
import com.mivaro.smarthome.modulelibrary.service.IMQTTPPushServiceService;

@Route(path = "/arouterservice/MQTTPPushServiceService")
public class MQTTPPushServiceService implements IMQTTPPushServiceService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void subTopicAfterChange(Context context) {
        SmarthomePushUtils.actionUnAllSubTopic(context);
    }

    @Override
    public void sendSub(Context context) {
        // Any exception from subscribing is printed and swallowed, so the caller gets no sign that
        // it failed.
        try {
            MQTTPushSubHandler mqttPushSubHandler = new MQTTPushSubHandler();
            mqttPushSubHandler.subMQTTPush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
