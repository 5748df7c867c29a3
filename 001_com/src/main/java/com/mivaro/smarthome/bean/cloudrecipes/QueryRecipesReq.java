package com.mivaro.smarthome.bean.cloudrecipes;

/** One page of the recipes under a label for a device model. */
public class QueryRecipesReq {
    private String modelId;
    private String labelId;
    private String pageIndex;
    private String pageCount;

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }
}
