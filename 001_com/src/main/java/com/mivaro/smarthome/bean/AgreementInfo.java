/*
 * A plain holder for an agreement's version, link and prompt flag, read and written only through
 * accessors. prompt stays false and the strings stay null until they are set.
 */
package com.mivaro.smarthome.bean;

public class AgreementInfo {
    private String agreementVersion;
    private String linkUrl;
    //是否有弹窗信息 true 有数据，false 无数据
    private boolean prompt;

    public boolean isPrompt() {
        return prompt;
    }

    public void setPrompt(boolean prompt) {
        this.prompt = prompt;
    }

    public String getAgreementVersion() {
        return agreementVersion;
    }

    public void setAgreementVersion(String agreementVersion) {
        this.agreementVersion = agreementVersion;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }


}
