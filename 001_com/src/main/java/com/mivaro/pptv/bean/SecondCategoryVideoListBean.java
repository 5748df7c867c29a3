/*
 * One page of a category's videos: data holds only this page's items while totalCount counts the
 * whole category, so a pager can compare the number loaded so far with totalCount to decide
 * whether another page exists.
 */
package com.mivaro.pptv.bean;

import java.util.List;

/**
 * One page of a second category's videos and the category's whole count.
 */
public class SecondCategoryVideoListBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so 0 when the reply leaves it out.
     */
    private int totalCount;
    private List<SecondCategoryVideoListItemBean> data;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<SecondCategoryVideoListItemBean> getData() {
        return data;
    }

    public void setData(List<SecondCategoryVideoListItemBean> data) {
        this.data = data;
    }
}
