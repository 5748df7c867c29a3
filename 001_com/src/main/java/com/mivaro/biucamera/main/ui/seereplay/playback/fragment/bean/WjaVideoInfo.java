/*
 * Holds one playback video entry: a file URL, an event type and three long time values (selected,
 * start and end). Plain getters and setters expose them with no validation. Until set, the numbers
 * are 0 and the URL is null, and nothing checks that the start comes before the end.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.fragment.bean;

public class WjaVideoInfo {

    private String fileURL;
    private int eventType;
    private long selectedTime;
    private long startTime;
    private long endTime;


    public long getEndTime() {
        return endTime;
    }

    public int getEventType() {
        return eventType;
    }

    public String getFileURL() {
        return fileURL;
    }

    public long getSelectedTime() {
        return selectedTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public void setSelectedTime(long selectedTime) {
        this.selectedTime = selectedTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
