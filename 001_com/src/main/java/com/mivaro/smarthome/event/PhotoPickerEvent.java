/*
 * Carries two string lists, image paths and durations, plus an integer request code. The fields
 * are public and also have getters and setters, so both routes read and write the same values.
 */
package com.mivaro.smarthome.event;

import java.util.List;

public class PhotoPickerEvent {
    public List<String> imagePathList;

    public List<String> durationList;

    /**
     * Defaults to 0 until setRequestCode runs, because no constructor takes it.
     */
    public int requestCode;

    public List<String> getDurationList() {
        return durationList;
    }

    public List<String> getImagePathList() {
        return imagePathList;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setDurationList(List<String> durationList) {
        this.durationList = durationList;
    }

    public void setImagePathList(List<String> imagePathList) {
        this.imagePathList = imagePathList;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
