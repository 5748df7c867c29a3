/*
 * Body of the sub-category video list request: SecondCategoryVideoListResponseHandler sets all
 * four fields and Gson turns the object into JSON.
 */
package com.mivaro.pptv.bean;

import java.io.Serializable;

public class SecondCategoryVideoListRequestParams implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Paging values are strings, so they go out as quoted JSON text; a field left null is dropped
     * from the body, as Gson skips nulls by default.
     */
    private String maxCount;
    private String startIndex;
    private String subCateId;
    private String categoryId;
    public String getCategoryId() {
        return categoryId;
    }
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
    public String getMaxCount() {
        return maxCount;
    }
    public void setMaxCount(String maxCount) {
        this.maxCount = maxCount;
    }
    public String getStartIndex() {
        return startIndex;
    }
    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }
    public String getSubCateId() {
        return subCateId;
    }
    public void setSubCateId(String subCateId) {
        this.subCateId = subCateId;
    }
    
}
