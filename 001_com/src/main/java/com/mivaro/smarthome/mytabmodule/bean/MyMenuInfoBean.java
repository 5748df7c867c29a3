package com.mivaro.smarthome.mytabmodule.bean;

import java.io.Serializable;

/** One menu entry of the "my" tab: its name, icon, where it leads and who may see it. */
public class MyMenuInfoBean implements Serializable {

    private String menuName;
    private String iconUrl;
    private String linkUrl;
    /** how linkUrl is opened (native screen or web page) */
    private String linkType;
    /** "1": only for signed-in users */
    private String loginType;
    /** "1": visible to every member of a home, not only its admin */
    private String roleType;

    public String getMenuName() {
        return menuName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getRoleType() {
        return roleType;
    }
}
