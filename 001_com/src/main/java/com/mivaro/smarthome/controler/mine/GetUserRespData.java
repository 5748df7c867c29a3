/*
 * Holds a user's profile fields as plain strings. JSON parsing fills them through the setters or
 * the field names, and callers read them through the getters. Implementing Serializable lets the
 * whole object be put into an Intent or Bundle extra.
 */
package com.mivaro.smarthome.controler.mine;

import java.io.Serializable;

public class GetUserRespData implements Serializable {
    /**
     * userType : 非大V
     * expSummary : ss
     * gender : 9
     * indSignature :
     * nickName :
     * sysHeadPicUrl :
     */

    private String userType;
    private String expSummary;
    /**
     * Gender is kept as a string, as in the sample above, so callers compare text rather than
     * numbers.
     */
    private String gender;
    private String indSignature;
    private String nickName;
    private String sysHeadPicUrl;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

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
