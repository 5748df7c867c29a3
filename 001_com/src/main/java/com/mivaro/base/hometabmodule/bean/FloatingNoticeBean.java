package com.mivaro.base.hometabmodule.bean;

/** The floating notice on the home screen: its id, text, picture and the page it opens. */
public class FloatingNoticeBean {

    private String id;
    private String text;
    private String imagePath;
    private String url;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getUrl() {
        return url;
    }
}
