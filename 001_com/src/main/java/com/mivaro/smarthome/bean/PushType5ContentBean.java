package com.mivaro.smarthome.bean;

/**
 * The content of a type-5 push (an advertisement): the title and body shown in the message list, and the
 * detail text and picture that the message's detail page shows.
 */
public class PushType5ContentBean {

    private String title;
    private String body;
    private String detail;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getDetail() {
        return detail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

}
