package com.mivaro.smarthome.bean.cloudrecipes;

import java.io.Serializable;

/** One recipe label (category) of a device model. */
public class QueryLabelRespData implements Serializable {
    private int labelId;
    private String labelName;

    public int getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }
}
