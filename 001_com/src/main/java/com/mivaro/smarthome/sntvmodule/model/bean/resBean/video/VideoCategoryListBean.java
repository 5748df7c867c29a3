/*
 * Groups four lists of VideoSecondCategoryBean by kind: area, order, tag and year. Each list is
 * held and returned by reference, is null until set, and gets no check on order, size or
 * duplicates.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean.video;

import java.util.List;

public class VideoCategoryListBean {

    /**
     * The fields carry an m prefix that the accessors drop, so getAreaCategoryList reads
     * mAreaCategoryList. Code that reads fields by name through reflection sees the prefixed form.
     */
    private List<VideoSecondCategoryBean> mAreaCategoryList;

    private List<VideoSecondCategoryBean> mOrderCategoryList;

    private List<VideoSecondCategoryBean> mTagCategoryList;

    private List<VideoSecondCategoryBean> mYearCategoryList;

    public List<VideoSecondCategoryBean> getAreaCategoryList() {
        return mAreaCategoryList;
    }

    public List<VideoSecondCategoryBean> getOrderCategoryList() {
        return mOrderCategoryList;
    }

    public List<VideoSecondCategoryBean> getTagCategoryList() {
        return mTagCategoryList;
    }

    public List<VideoSecondCategoryBean> getYearCategoryList() {
        return mYearCategoryList;
    }

    public void setAreaCategoryList(List<VideoSecondCategoryBean> mAreaCategoryList) {
        this.mAreaCategoryList = mAreaCategoryList;
    }

    public void setOrderCategoryList(List<VideoSecondCategoryBean> mOrderCategoryList) {
        this.mOrderCategoryList = mOrderCategoryList;
    }

    public void setTagCategoryList(List<VideoSecondCategoryBean> mTagCategoryList) {
        this.mTagCategoryList = mTagCategoryList;
    }

    public void setYearCategoryList(List<VideoSecondCategoryBean> mYearCategoryList) {
        this.mYearCategoryList = mYearCategoryList;
    }
}
