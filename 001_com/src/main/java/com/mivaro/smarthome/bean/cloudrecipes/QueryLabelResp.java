/*
 * Holds the cloud-recipe label query's answer: a code, a description and the model's labels. There
 * are no setters or initializers, so any field left unset stays null.
 */
package com.mivaro.smarthome.bean.cloudrecipes;

import java.util.List;

/** The cloud-recipe label list answer. */
public class QueryLabelResp {
    private String code;
    private String desc;
    private List<QueryLabelRespData> data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<QueryLabelRespData> getData() {
        return data;
    }
}
