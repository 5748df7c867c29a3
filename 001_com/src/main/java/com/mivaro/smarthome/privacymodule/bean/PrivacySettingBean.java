/*
 * Holds one row of a privacy settings list with plain accessors. Both booleans default to false
 * and the name to null until a setter runs, so an unset row reads as switched off.
 */
package com.mivaro.smarthome.privacymodule.bean;

public class PrivacySettingBean {
    private boolean privacyValue; // 开关
    private boolean display; // 是否是分隔符
    private String privacyName; //隐私设置名称

    public String getPrivacyName() {
        return privacyName;
    }

    public boolean isDisplay() {
        return display;
    }

    public boolean isPrivacyValue() {
        return privacyValue;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public void setPrivacyName(String privacyName) {
        this.privacyName = privacyName;
    }

    public void setPrivacyValue(boolean privacyValue) {
        this.privacyValue = privacyValue;
    }
}
