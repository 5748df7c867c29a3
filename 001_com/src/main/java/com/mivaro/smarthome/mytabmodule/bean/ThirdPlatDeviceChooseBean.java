package com.mivaro.smarthome.mytabmodule.bean;

/**
 * A device in a third-party platform's authorisation list; sign "1" when it is given to the platform
 * (or picked to be).
 */
public class ThirdPlatDeviceChooseBean {
    private String deviceName;
    private String pictureUrl;
    private String modelId;
    private String sign;

    public String getDeviceName() {
        return deviceName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getModelId() {
        return modelId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isSign() {
        return "1".equals(sign);
    }
}
