/*
 * Holds the answer that lists the recipes under a label: a code, a description and the recipes.
 * Unset fields stay null because nothing initializes them.
 */
package com.mivaro.smarthome.bean.cloudrecipes;

import java.util.List;

/** The recipes-under-a-label answer. */
public class QueryRecipesResp {
    private String code;
    private String desc;
    private List<QueryRecipesRespData> data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<QueryRecipesRespData> getData() {
        return data;
    }
}
