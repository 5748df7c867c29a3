package com.mivaro.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/** One common question and its answers (the lines shown under it). */
public class QuestionBean implements Serializable {

    private String question;
    private List<String> answer;

    public String getQuestion() {
        return question;
    }

    public List<String> getAnswer() {
        return answer;
    }
}
