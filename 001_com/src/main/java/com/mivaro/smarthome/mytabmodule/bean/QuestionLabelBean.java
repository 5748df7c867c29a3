/*
 * Immutable pair of a problem type's id and display name, both set once through the constructor.
 */
package com.mivaro.smarthome.mytabmodule.bean;

/**
 * A problem type offered on the feedback screen.
 */
public class QuestionLabelBean {
    private String labelId;
    private String labelName;

    public QuestionLabelBean(String labelId, String labelName) {
        this.labelId = labelId;
        this.labelName = labelName;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }
}
