/*
 * Serializable bean pairing a ResCommonResult, which carries a code, with an ArrayList of StepData
 * entries. Each entry is a day string and a step string, and the setters store the references they
 * are given.
 */
package com.mivaro.kuda.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResStepQuery implements Serializable {
    private ResCommonResult result;

    public ResCommonResult getResult() {
        return result;
    }

    public void setResult(ResCommonResult result) {
        this.result = result;
    }

    private ArrayList<StepData> data;

    public ArrayList<StepData> getData() {
        return data;
    }

    public void setData(ArrayList<StepData> data) {
        this.data = data;
    }

}
