package com.mivaro.smarthome.bean.cloudrecipes;

/** The answer to removing a recipe. */
public class UnCollectRecipesResp {
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
