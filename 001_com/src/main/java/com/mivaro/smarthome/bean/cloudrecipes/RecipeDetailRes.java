/*
 * Holds the recipe detail query's answer: a code, a description and one RecipeDetail, which stays
 * null when absent.
 */
package com.mivaro.smarthome.bean.cloudrecipes;

/** The recipe detail answer. */
public class RecipeDetailRes {
    private String code;
    private String desc;
    private RecipeDetail data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public RecipeDetail getData() {
        return data;
    }
}
