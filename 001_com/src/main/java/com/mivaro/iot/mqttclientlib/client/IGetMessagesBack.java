/*
 * Callback that IotStatusClient hands the text of each parsed, typed push message.
 */
package com.mivaro.iot.mqttclientlib.client;

public interface IGetMessagesBack {
    void getMessage(String message);
}
