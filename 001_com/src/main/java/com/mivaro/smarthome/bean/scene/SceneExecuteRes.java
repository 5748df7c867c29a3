package com.mivaro.smarthome.bean.scene;

/** The cloud's answer to a scene request: code "0" when it succeeded, else desc tells why. */
public class SceneExecuteRes {

    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
