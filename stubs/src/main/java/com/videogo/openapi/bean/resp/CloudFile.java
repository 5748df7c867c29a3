// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.openapi.bean.resp;

public class CloudFile {
    private String fileId, startTime, endTime;

    public void setFileId(String fileId) { this.fileId = fileId; }

    public void setStartTime(String startTime) { this.startTime = startTime; }

    public void setEndTime(String endTime) { this.endTime = endTime; }

    public String getFileId() { return fileId; }

    public String getStartTime() { return startTime; }

    public String getEndTime() { return endTime; }
}
