package com.mivaro.smarthome.bean;

/**
 * One default scene offered when a scene is made: its title and its bundled icon.
 */
public class SceneModelBean {

    private String mTitle;
    private int mIconResId;

    public SceneModelBean(String title, int iconResId) {
        this.mTitle = title;
        this.mIconResId = iconResId;
    }

    public String getmTitle() {
        return mTitle;
    }
}
