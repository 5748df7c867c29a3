/*
 * Response envelope whose data is a single object rather than a list: a
 * RecommendModelListRespDataBean holding the recommended models and a remind flag, alongside code,
 * desc and time strings. data is null when the key is absent.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean;

public class RecommendModelListResp {
    private String code;
    private RecommendModelListRespDataBean data;
    private String desc;
    private String time;

    public String getCode() {
        return code;
    }

    public RecommendModelListRespDataBean getData() {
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

    public void setData(RecommendModelListRespDataBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
