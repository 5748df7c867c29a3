package com.mivaro.smarthome.bean;

/**
 * The content of a type-3 push (a new app version): the message's title and its description.
 */
public class PushType3ContentBean {

    private String title;
    private String discription;

    public String getTitle() {
        return title;
    }

    public String getDiscription() {
        return discription;
    }
}
