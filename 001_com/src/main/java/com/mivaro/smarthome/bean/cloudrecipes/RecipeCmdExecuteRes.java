package com.mivaro.smarthome.bean.cloudrecipes;

/** The answer to a recipe step's command. */
public class RecipeCmdExecuteRes {
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
