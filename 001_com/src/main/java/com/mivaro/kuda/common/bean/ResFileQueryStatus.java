/*
 * Pairs a list of ResFileQueryData entries with a ResCommonResult. Both are stored and returned by
 * reference, and either is null until it is set.
 */
package com.mivaro.kuda.common.bean;

import java.util.List;

@SuppressWarnings("unused")
public class ResFileQueryStatus {
    private List<ResFileQueryData> data;
    private ResCommonResult result;

    public ResCommonResult getResult() {
        return result;
    }

    public void setResult(ResCommonResult result) {
        this.result = result;
    }

    public List<ResFileQueryData> getData() {
        return data;
    }

    public void setData(List<ResFileQueryData> data) {
        this.data = data;
    }
}
