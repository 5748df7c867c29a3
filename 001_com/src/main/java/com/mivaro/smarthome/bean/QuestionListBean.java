package com.mivaro.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/** The common-questions answer: ret "0" with the questions in data, else msg says why. */
public class QuestionListBean implements Serializable {

    private String ret;
    private String msg;
    private List<QuestionBean> data;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<QuestionBean> getData() {
        return data;
    }
}
