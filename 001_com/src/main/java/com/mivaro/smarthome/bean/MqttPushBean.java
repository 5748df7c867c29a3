package com.mivaro.smarthome.bean;

/**
 * A message as it comes off the MQTT push topics: its type code (as text), the time it was pushed,
 * its content (JSON text that the receiver parses by type) and, for device state pushes, the
 * device's status.
 */
public class MqttPushBean {

    private String type;
    private long pushTime;
    private String content;
    private MQTTpushConnectBean statusMes;

    public String getType() {
        return type;
    }

    public long getPushTime() {
        return pushTime;
    }

    public String getContent() {
        return content;
    }

    public MQTTpushConnectBean getStatusMes() {
        return statusMes;
    }
}
