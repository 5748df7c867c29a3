package com.mivaro.smarthome.bean.scene;

import java.util.List;

/** The cloud's answer with one page of scene execution records: code "0" when usable. */
public class SceneExecuteHistoryRes {

    private String code;
    private List<SceneExecuteHistoryModel> data;

    public String getCode() {
        return code;
    }

    public List<SceneExecuteHistoryModel> getData() {
        return data;
    }
}
