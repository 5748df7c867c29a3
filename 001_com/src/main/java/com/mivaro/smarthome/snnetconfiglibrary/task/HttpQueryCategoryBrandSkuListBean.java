/*
 * Response wrapper for the category brand SKU list query. It holds code, desc and time strings
 * plus a data list of brand groups, each a QueryCategorySkuListGroupData holding its SKU entries.
 * It has accessors only, so every field stays null until set.
 */
package com.mivaro.smarthome.snnetconfiglibrary.task;

import java.util.List;

/**
 * QueryCategoryBrandSkuList网络返回的JavaBean
 */

public class HttpQueryCategoryBrandSkuListBean {

    private String code;
    private List<QueryCategorySkuListGroupData> data;
    private String desc;
    private String time;

    public String getCode() {
        return code;
    }

    public List<QueryCategorySkuListGroupData> getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<QueryCategorySkuListGroupData> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
