// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.remoteplayback;

import java.util.Calendar;

public class RemoteFileInfo {
    private String fileName;
    private int fileSize, fileType;
    private Calendar startTime, stopTime;

    public void setFileName(String fileName) { this.fileName = fileName; }

    public void setFileSize(int fileSize) { this.fileSize = fileSize; }

    public void setFileType(int fileType) { this.fileType = fileType; }

    public void setStartTime(Calendar startTime) { this.startTime = startTime; }

    public void setStopTime(Calendar stopTime) { this.stopTime = stopTime; }

    public String getFileName() { return fileName; }

    public Calendar getStartTime() { return startTime; }

    public Calendar getStopTime() { return stopTime; }
}
