package com.mivaro.smarthome.bean.cloudrecipes;

/** The answer to collecting a recipe. */
public class RecipeCollectOrNotRes {
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
