package com.mivaro.smarthome.bean.cloudrecipes;

import java.util.Map;

/** A recipe step; cmd holds the device command that the step can start, if any. */
public class Step {
    private String stepNo;
    private String stepDesc;
    private String img;
    private Map<String, String> cmd;

    public String getStepNo() {
        return stepNo;
    }

    public String getStepDesc() {
        return stepDesc;
    }

    public String getImg() {
        return img;
    }

    public Map<String, String> getCmd() {
        return cmd;
    }
}
