/*
 * Carries a user name and an image URL string. The only constructor sets both, and setters can
 * replace them; neither value is checked, so either may be null or empty.
 */
package com.mivaro.smarthome.event;

/**
 * @className com.mivaro.smarthome.event.RefreshUserMessageEvent.java
 * @description 更新用户信息
 */

public class RefreshUserMessageEvent {

    private String userName;
    private String userImageURL;

    public RefreshUserMessageEvent(String userName, String userImageURL) {
        this.userName = userName;
        this.userImageURL = userImageURL;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
