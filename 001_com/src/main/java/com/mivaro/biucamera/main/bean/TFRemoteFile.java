/*
 * Serializable holder for one remote recording entry: page, file name, channel, start and end
 * times, length text and record type. Plain getters and setters read and write these fields, and
 * getTimeSpan derives a duration from the two times.
 */
package com.mivaro.biucamera.main.bean;

import java.io.Serializable;

public class TFRemoteFile implements Serializable {

    private int page; // 页码
    private String fileName; // 云端远程文件名
    private String channel; // 通道
    private long startTime; // 云端视频起始时间
    private long endTime; // 云端视频结束时间
    /**
     * length is kept as separate text and is not computed from startTime and endTime.
     */
    private String length; // 视频长度
    private String recordType; // 云端文件录像类型

    public String getChannel() {
        return channel;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLength() {
        return length;
    }

    public int getPage() {
        return page;
    }

    public String getRecordType() {
        return recordType;
    }

    public long getStartTime() {
        return startTime;
    }


    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 云录结束时间减去开始时间
     */
    public long getTimeSpan() {
        // For example, startTime 1000 and endTime 4000 give 3000, in the same unit as the stored
        // times. There is no ordering check, so unset times give 0 and swapped times give a
        // negative span.
        return endTime - startTime;
    }
}
