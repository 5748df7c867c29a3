/*
 * Plain data holder for five String profile fields, including gender, nickname and a head picture
 * URL, each exposed through a matching getter and setter.
 */
package com.mivaro.smarthome.bean.myTab;

/**
 * Nothing is validated: fields start as null, and each setter stores its argument as given.
 */
public class HeadImageUrlBean {

    private String expSummary;
    private String gender;
    private String indSignature;
    private String nickName;
    private String sysHeadPicUrl;

    public String getExpSummary() {
        return expSummary;
    }

    public void setExpSummary(String expSummary) {
        this.expSummary = expSummary;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIndSignature() {
        return indSignature;
    }

    public void setIndSignature(String indSignature) {
        this.indSignature = indSignature;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSysHeadPicUrl() {
        return sysHeadPicUrl;
    }

    public void setSysHeadPicUrl(String sysHeadPicUrl) {
        this.sysHeadPicUrl = sysHeadPicUrl;
    }
}
