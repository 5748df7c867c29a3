/*
 * Lazily creates the single MqttClientManager on first use, with double-checked locking on the
 * MqttClientManager class lock.
 */
package com.branoro.iot.sdk.mqtt;

public class ManagerHolder {
    public volatile static MqttClientManager instance;

    public static MqttClientManager getInstance() {
        if (instance == null) {
            synchronized (MqttClientManager.class) {
                if (instance == null)
                    instance = new MqttClientManager();
            }
        }
        return instance;
    }
}
