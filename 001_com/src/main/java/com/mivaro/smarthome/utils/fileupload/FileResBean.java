package com.mivaro.smarthome.utils.fileupload;

/**
 * Answer of a file upload: code ("0" when it succeeded) and, in data, the uploaded file's address.
 */
public class FileResBean {

    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
