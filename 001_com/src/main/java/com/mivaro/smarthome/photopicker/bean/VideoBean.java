/*
 * Keeps one video's file path and duration text. It is Serializable so FileTraversal can write
 * lists of it into a Parcel, and the adapter uses the path for thumbnails.
 */
package com.mivaro.smarthome.photopicker.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {

    private String filepath;
    private String duration;

    public VideoBean(String filepath, String duration) {
        this.filepath = filepath;
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
