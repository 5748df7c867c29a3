package com.mivaro.smarthome.bean.scene;

import java.util.List;

/** The cloud's list of the default scene icons: code "0" when it succeeded. */
public class SceneDefaultIconResp {

    private String code;
    private String desc;
    private List<SceneDefaultIconData> data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<SceneDefaultIconData> getData() {
        return data;
    }
}
