package com.mivaro.smarthome.bean.scene;

import java.util.List;

/** The default scenes' device categories: code "0" with the categories. */
public class QuerySceneCategoryListResp {

    private String code;
    private List<SceneCategoryBean> data;

    public String getCode() {
        return code;
    }

    public List<SceneCategoryBean> getData() {
        return data;
    }
}
