/*
 * Holds the answer that lists the user's own recipes: a code, a description and the recipes. With
 * no setters or initializers, a missing list stays null.
 */
package com.mivaro.smarthome.bean.cloudrecipes;

import java.util.List;

/** The user's recipes answer. */
public class QueryMyRecipesResp {
    private String code;
    private String desc;
    private List<QueryMyRecipesRespData> data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<QueryMyRecipesRespData> getData() {
        return data;
    }
}
