package com.mivaro.smarthome.bean;

/**
 * The content of a device fault or service-order push (JSON): the device, the fault code and its
 * text, and for an order push its type id.
 */
public class MqttPushTypeContentBean {

    private String mcId;
    private String errorCode;
    private String errorMsg;
    private String typeId;

    public String getMcId() {
        return mcId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getTypeId() {
        return typeId;
    }
}
