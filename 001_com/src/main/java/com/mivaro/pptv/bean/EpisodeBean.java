package com.mivaro.pptv.bean;

import java.io.Serializable;

/**
 * One episode of a variety show; its id plays it.
 */
public class EpisodeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
