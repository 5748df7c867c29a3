/*
 * Holds one playback choice. WjaCloudFragment fills selectedTime, endTime and fileURL (set to the
 * play code) and reads selectedTime and endTime to build the replay URL; startTime is never set
 * there.
 */
package com.mivaro.wjacamera.ui.playback.fragment.bean;

/**
 * 类描述：视频播放信息，方便播放调用
 */

public class WjaVideoInfo {
    private long startTime;//开始时间
    private long endTime;//结束时间
    private long selectedTime;//选中的时间点
    private String fileURL;//文件名字或者url

    public long getEndTime() {
        return endTime;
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
