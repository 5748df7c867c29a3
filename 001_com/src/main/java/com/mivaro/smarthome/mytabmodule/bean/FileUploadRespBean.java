package com.mivaro.smarthome.mytabmodule.bean;

/**
 * Answer of the feedback file upload: code "0" and the stored file's id in data.
 */
public class FileUploadRespBean {
    private String code;
    private String desc;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fileObjectId;

        public String getFileObjectId() {
            return fileObjectId;
        }
    }
}
