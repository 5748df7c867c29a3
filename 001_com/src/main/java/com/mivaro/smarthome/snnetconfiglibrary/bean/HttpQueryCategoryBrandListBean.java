/*
 * Response envelope for a category brand list: a code, a description and a time string, plus a
 * list of categories that each carry their own brands. No field is checked, and data is null when
 * the key is absent.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean;

import java.util.List;

public class HttpQueryCategoryBrandListBean {
    private String code;
    private List<HttpQueryCategoryBrandListData> data;
    private String desc;
    private String time;

    public String getCode() {
        return code;
    }

    public List<HttpQueryCategoryBrandListData> getData() {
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

    public void setData(List<HttpQueryCategoryBrandListData> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
