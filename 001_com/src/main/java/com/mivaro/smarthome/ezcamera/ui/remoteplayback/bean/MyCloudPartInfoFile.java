package com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean;

/** One recording in the playback album, with the day group (header) it is shown under. */
public class MyCloudPartInfoFile {
    private int headerId;
    private String headerTitle;
    private ConvertCloudPartInfoFile cloudPartInfoFile;

    public int getHeaderId() { return headerId; }

    public void setHeaderId(int headerId) { this.headerId = headerId; }

    public String getHeaderTitle() { return headerTitle; }

    public void setHeaderTitle(String headerTitle) { this.headerTitle = headerTitle; }

    public ConvertCloudPartInfoFile getCloudPartInfoFile() { return cloudPartInfoFile; }

    public void setCloudPartInfoFile(ConvertCloudPartInfoFile file) { this.cloudPartInfoFile = file; }
}
