package com.mivaro.smarthome.snnetconfiglibrary.bean;

import java.util.List;

/**
 * Response envelope whose data is a list of QueryCategorySkuListData rows, alongside code, desc
 * and time strings. It has the same shape as the brand list envelope but a different row type, so
 * the two are not interchangeable when parsing.
 */
public class HttpQueryDevAddSpecificCategotyBean {
    private String code;
    private List<QueryCategorySkuListData> data;
    private String desc;
    private String time;

    public String getCode() {
        return code;
    }

    public List<QueryCategorySkuListData> getData() {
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

    public void setData(List<QueryCategorySkuListData> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
