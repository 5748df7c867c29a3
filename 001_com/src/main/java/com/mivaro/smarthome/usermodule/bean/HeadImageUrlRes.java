package com.mivaro.smarthome.usermodule.bean;

/**
 * The member's head-image answer: its data carries the profile and the head image's URL.
 */
public class HeadImageUrlRes {

    private HeadImageUrlBean data;

    public HeadImageUrlBean getData() {
        return data;
    }
}
