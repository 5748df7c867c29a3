/*
 * Callback that receives the IMqttToken of a completed MQTT operation.
 */
package com.branoro.iot.sdk.mqtt.callback;

import org.eclipse.paho.client.mqttv3.IMqttToken;

public interface MqttTokenCallback {
    void onComplete(IMqttToken iMqttToken);
}
