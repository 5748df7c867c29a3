/*
 * Records why a device binding failed: the device name, model and id, the fail and error types,
 * model type, protocol, a video tutorial url and a model name, all as strings. There is no
 * no-argument constructor, so instances come only from the two constructors. Setters can change
 * any field later without checks, and toString prints all ten fields.
 */
package com.mivaro.smarthome.bean;

public class BindFailReasonBean {

    private String deviceName;
    private String deviceModel;
    private String deviceId;
    /**
     * failType and errorType are separate fields, and nothing here derives one from the other.
     */
    private String failType;
    /**
     * This is the only field the nine-argument constructor leaves unset, so it stays null in that
     * case.
     */
    private String failReason;

    private String errorType;
    private String modelType;
    private String protocol;
    private String videoTutorialUrl;
    private String modelName;

    /**
     * Takes all ten fields in their declaration order.
     */
    public BindFailReasonBean(String deviceName, String deviceModel, String deviceId, String failType, String failReason, String errorType, String modelType, String protocol, String videoTutorialUrl, String modelName) {
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
        this.deviceId = deviceId;
        this.failType = failType;
        this.failReason = failReason;
        this.errorType = errorType;
        this.modelType = modelType;
        this.protocol = protocol;
        this.videoTutorialUrl = videoTutorialUrl;
        this.modelName = modelName;
    }

    /**
     * The same as the ten-argument form without failReason, so the fifth argument here is
     * errorType. Every parameter is a String, so dropping any argument other than failReason from
     * a ten-argument call still compiles but shifts the later values into the wrong fields.
     */
    public BindFailReasonBean(String deviceName, String deviceModel, String deviceId, String failType, String errorType, String modelType, String protocol, String videoTutorialUrl, String modelName) {
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
        this.deviceId = deviceId;
        this.failType = failType;
        this.errorType = errorType;
        this.modelType = modelType;
        this.protocol = protocol;
        this.videoTutorialUrl = videoTutorialUrl;
        this.modelName = modelName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFailType() {
        return failType;
    }

    public void setFailType(String failType) {
        this.failType = failType;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getVideoTutorialUrl() {
        return videoTutorialUrl;
    }

    public void setVideoTutorialUrl(String videoTutorialUrl) {
        this.videoTutorialUrl = videoTutorialUrl;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, and a null field prints as 'null'. For example, after
        // the nine-argument constructor the output shows failReason='null'.
        return "BindFailReasonBean{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", failType='" + failType + '\'' +
                ", failReason='" + failReason + '\'' +
                ", errorType='" + errorType + '\'' +
                ", modelType='" + modelType + '\'' +
                ", protocol='" + protocol + '\'' +
                ", videoTutorialUrl='" + videoTutorialUrl + '\'' +
                ", modelName='" + modelName + '\'' +
                '}';
    }
}
