/*
 * Holds one video clip: a file URL plus start, end and selected times as longs. Setters store any
 * value, so nothing here keeps start before end.
 */
package com.mivaro.biucamera.main.services.playback.bean;

public class WjaVideoInfo {

    private String fileURL;

    private long startTime;
    private long endTime;

    /**
     * selectedTime is independent of the other two times; nothing clamps it into the start to end
     * range.
     */
    private long selectedTime;

    public String getFileURL() {
        return fileURL;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getSelectedTime() {
        return selectedTime;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSelectedTime(long selectedTime) {
        this.selectedTime = selectedTime;
    }
}
