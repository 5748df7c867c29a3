/*
 * Response envelope for question titles: code, desc and time strings plus a list of title entries.
 * The @SerializedName annotations tie each field to its JSON key, so renaming a Java field is
 * harmless while changing an annotation value breaks parsing.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionTitle {
    @SerializedName("code")
    private String code;
    @SerializedName("desc")
    private String desc;
    @SerializedName("time")
    private String time;
    /**
     * This is the only field whose Java name differs from its key. Without the annotation Gson
     * would look for titleDataList and leave the list null.
     */
    @SerializedName("data")
    private List<QuestionTitleData> titleDataList;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public List<QuestionTitleData> getTitleDataList() {
        return titleDataList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitleDataList(List<QuestionTitleData> titleDataList) {
        this.titleDataList = titleDataList;
    }
}
