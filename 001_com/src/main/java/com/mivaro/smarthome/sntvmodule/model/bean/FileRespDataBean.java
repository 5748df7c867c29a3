/*
 * Describes one uploaded file by object id, size and URL. fileSize is a long, so sizes above the
 * int range fit.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

/**
 * 文件上传返回的文件信息
 */
public class FileRespDataBean {

    private String fileObjectId;
    private long fileSize;
    private String fileUrl;

    public String getFileObjectId() {
        return fileObjectId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
