package com.mivaro.smarthome.bean.scene;

/** The cloud's answer to a scene request: code "0" when it succeeded, else desc tells why. */
public class SceneUpdateRes {

    private String code;
    private String desc;
    private String errorMessage;

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getDesc() {
        return desc;
    }
}
