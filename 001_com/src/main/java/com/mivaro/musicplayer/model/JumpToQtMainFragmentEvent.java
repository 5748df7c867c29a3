/*
 * Holds two strings, backCategoryId and type, both set by the constructor and replaceable through
 * setters. It has no other behavior and no no-argument constructor.
 */
package com.mivaro.musicplayer.model;

public class JumpToQtMainFragmentEvent {

    private String backCategoryId;
    private String type;

    public String getBackCategoryId() {
        return backCategoryId;
    }

    public void setBackCategoryId(String backCategoryId) {
        this.backCategoryId = backCategoryId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JumpToQtMainFragmentEvent(String backCategoryId, String type) {
        this.backCategoryId = backCategoryId;
        this.type = type;
    }
}
