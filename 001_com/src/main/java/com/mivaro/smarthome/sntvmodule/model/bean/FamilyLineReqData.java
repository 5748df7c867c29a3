/*
 * Request body for a posted message: the sending user, the target device, the uploaded file's
 * object id, URL, size and type, plus a duration, a video position and the message text. Every
 * field, numeric ones included, is a String, so numbers must be turned into text before they are
 * set. Nothing here checks or defaults any field.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

public class FamilyLineReqData {
    private String userId;
    private String biuDeviceId;
    private String fileObjectId;
    private String fileUrl;
    /**
     * Text rather than a number, as in the list card, which also keeps duration as a String.
     */
    private String duration;
    private String videoPosition;
    private String leaveWord;
    private String fileSize;
    /**
     * A String here, while the list card in FamilyShareList stores fileType as an int, so the
     * value changes type between request and response.
     */
    private String fileType;

    public String getBiuDeviceId() {
        return biuDeviceId;
    }

    public void setBiuDeviceId(String biuDeviceId) {
        this.biuDeviceId = biuDeviceId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFileObjectId() {
        return fileObjectId;
    }

    public void setFileObjectId(String fileObjectId) {
        this.fileObjectId = fileObjectId;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getLeaveWord() {
        return leaveWord;
    }

    public void setLeaveWord(String leaveWord) {
        this.leaveWord = leaveWord;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(String videoPosition) {
        this.videoPosition = videoPosition;
    }
}
