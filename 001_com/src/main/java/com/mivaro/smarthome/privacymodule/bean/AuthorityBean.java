/*
 * Plain data holder for one app permission entry: a display name, an explanation text, a
 * settings-action label and a link, each read and written through getters and setters with no
 * checks.
 */
package com.mivaro.smarthome.privacymodule.bean;

public class AuthorityBean {
    /**
     * No field has a default, so every getter returns null until its setter is called.
     */
    private String authorityExplain;// 权限说明
    private String authorityName; //权限名称
    private String authoritySetting;//去设置
    private String authorityUrl; //权限跳转URL

    public String getAuthorityExplain() {
        return authorityExplain;
    }

    public String getAuthorityName() {
        return authorityName;
    }

    public String getAuthoritySetting() {
        return authoritySetting;
    }

    public String getAuthorityUrl() {
        return authorityUrl;
    }

    public void setAuthorityExplain(String authorityExplain) {
        this.authorityExplain = authorityExplain;
    }

    public void setAuthorityName(String authorityName) {
        this.authorityName = authorityName;
    }

    public void setAuthoritySetting(String authoritySetting) {
        this.authoritySetting = authoritySetting;
    }

    public void setAuthorityUrl(String authorityUrl) {
        this.authorityUrl = authorityUrl;
    }
}
