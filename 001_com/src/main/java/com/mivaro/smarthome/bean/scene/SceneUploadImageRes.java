package com.mivaro.smarthome.bean.scene;

/** The answer to a scene picture upload: code "0" with the picture's address in data, else desc says why. */
public class SceneUploadImageRes {

    private String code;
    private String data;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }
}
