package com.mivaro.smarthome.mytabmodule.bean;

/**
 * One entry of the my tab's menu: its name, icon, the page it opens (linkType and linkUrl) and loginType "1" when it needs a signed-in user.
 */
public class MyMenuInfoBean {
    private String menuName;
    private String iconUrl;
    private String linkType;
    private String linkUrl;
    private String loginType;

    public String getMenuName() {
        return menuName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLoginType() {
        return loginType;
    }
}
