/*
 * Carries the payload of a short QR code response as five string fields. Even the flag-like
 * isNeedAuth and bind are stored as text exactly as set, with no parsing or defaults. Callers
 * therefore compare them as strings, and any field that was never set reads as null.
 */
package com.mivaro.scancode.hps.bean;

public class ShortQrCodeData {

    private String pid;
    private String templateId;
    private String modelName;
    private String isNeedAuth;
    private String bind;

    public String getPid() {
        return pid;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getIsNeedAuth() {
        return isNeedAuth;
    }

    public String getBind() {
        return bind;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setIsNeedAuth(String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }
}
