package com.mivaro.smarthome.bean;

/**
 * Answer of the model bind-help query: code ("0" when it succeeded), desc (the reason otherwise) and the help in "data".
 */
public class QueryModelBindHelpResp {

    private String code;
    private String desc;
    private QueryModelBindHelpData data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public QueryModelBindHelpData getData() {
        return data;
    }
}
