/*
 * A single serializable bean holding the sender, the camera, the sound's id, name, local file and
 * duration, and when it plays. Every field has a plain getter and setter. The class never checks
 * that hour and minute form a valid time or that the file exists.
 */
package com.mivaro.wjacamera.services.bean;

import java.io.File;
import java.io.Serializable;

/**
 * A sound file sent to the camera: a voice message (played at hour:minute, repeat 1 = every day), a recording to keep, or a tune to try on the camera.
 */
public class WjaVoiceMessageAddRequest implements Serializable {
    private String userId;
    private String mcId;
    private String fileId;
    private String fileName;
    /**
     * java.io.File is itself Serializable, so serializing this bean stores the file path, not the
     * sound's bytes.
     */
    private File file;
    private String duration;
    /**
     * Unset ints read 0, so a request whose time was never set looks like 00:00 with repeat 0.
     */
    private int hour;
    private int minute;
    /**
     * Values other than 1 get no meaning here, and nothing limits the range.
     */
    private int repeat;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }
}
