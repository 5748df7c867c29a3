package com.mivaro.smarthome.bean.discover;

import java.util.List;

/**
 * The my tab's topic (model entry) answer: its data is the list of entries.
 */
public class ModelEnterRes {

    private List<ModelEnterBean> data;

    public List<ModelEnterBean> getData() {
        return data;
    }
}
