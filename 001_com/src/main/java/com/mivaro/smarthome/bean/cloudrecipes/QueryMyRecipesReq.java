package com.mivaro.smarthome.bean.cloudrecipes;

/** One page of the user's own recipes for a device model. */
public class QueryMyRecipesReq {
    private String modelId;
    private String pageIndex;
    private String pageCount;

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }
}
