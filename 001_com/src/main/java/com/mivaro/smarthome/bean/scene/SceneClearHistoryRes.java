package com.mivaro.smarthome.bean.scene;

/** The cloud's answer to clearing the scene execution records: code "0" when done. */
public class SceneClearHistoryRes {

    private String code;

    public String getCode() {
        return code;
    }
}
