/*
 * Holds one goods category's code and description as strings, along with the list of its
 * sub-categories.
 */
package com.mivaro.afterservice.model.order;

import java.io.Serializable;
import java.util.List;

/**
 * A goods category and its sub-categories.
 */
public class AsCommTypeBeanData implements Serializable {

    private static final long serialVersionUID = 1L;
    private String category;
    private String categoryDesc;
    /**
     * Holds the AsSubCommTypeBean list given, not a copy. getCmmdtyCtgryInfoList returns that same
     * list, and it is null until set.
     */
    private List<AsSubCommTypeBean> cmmdtyCtgryInfoList;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public List<AsSubCommTypeBean> getCmmdtyCtgryInfoList() {
        return cmmdtyCtgryInfoList;
    }

    public void setCmmdtyCtgryInfoList(List<AsSubCommTypeBean> cmmdtyCtgryInfoList) {
        this.cmmdtyCtgryInfoList = cmmdtyCtgryInfoList;
    }
}
