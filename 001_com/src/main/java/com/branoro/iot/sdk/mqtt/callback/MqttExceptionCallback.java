/*
 * Callback that receives the MqttException from a failed MQTT operation.
 */
package com.branoro.iot.sdk.mqtt.callback;

import org.eclipse.paho.client.mqttv3.MqttException;

public interface MqttExceptionCallback {
    void onFailure(MqttException mqttException);
}
