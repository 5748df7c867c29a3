package com.mivaro.smarthome.controler.bind;

/**
 * Body of the device bind request, sent as JSON (Gson) to the bind interface. Unset fields stay
 * null and are left out of the JSON.
 */
public class BindReqBean {
    private String familyId;
    private String deviceId;
    private String mac;
    private String modelId;
    private String skuCode;
    private String deviceName;
    private String modelUrl;
    /** Mode-specific extras, itself a JSON string (password, token, validate code, ...). */
    private String extraInfo;
    private String uuid;

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
