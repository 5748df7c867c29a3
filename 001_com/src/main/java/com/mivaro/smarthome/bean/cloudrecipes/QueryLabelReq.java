package com.mivaro.smarthome.bean.cloudrecipes;

/** The cloud-recipe label query: the labels of one device model. */
public class QueryLabelReq {
    private String modelId;

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
