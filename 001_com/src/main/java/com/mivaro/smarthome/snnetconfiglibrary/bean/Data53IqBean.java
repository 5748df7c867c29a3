/*
 * Holds five plain values describing one device: its id, env, model id, nick name and whether it
 * is bound. Each field has a getter and a setter, none of which validates its input, so any String
 * field may be null.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean;

public class Data53IqBean {
    private String deviceId;
    private String env;
    /**
     * Primitive, so it reads false until setDeviceBind is called and can never be null.
     */
    private boolean isDeviceBind;
    private String modelId;
    private String nickName;

    public String getDeviceId() {
        return deviceId;
    }

    public String getEnv() {
        return env;
    }

    public String getModelId() {
        return modelId;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isDeviceBind() {
        return isDeviceBind;
    }

    public void setDeviceBind(boolean deviceBind) {
        isDeviceBind = deviceBind;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
