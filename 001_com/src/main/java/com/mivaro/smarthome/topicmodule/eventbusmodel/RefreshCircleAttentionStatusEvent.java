/*
 * Event payload wrapping one CategoryBean given to the constructor. The setter can replace it, and
 * the getter returns the stored reference itself, so receivers see later changes made to that
 * bean.
 */
package com.mivaro.smarthome.topicmodule.eventbusmodel;

import com.mivaro.smarthome.topicmodule.bean.CategoryBean;

/**
 * Refresh circle attention status event
 */
public class RefreshCircleAttentionStatusEvent {

    private CategoryBean mCategoryBean;

    public RefreshCircleAttentionStatusEvent(CategoryBean categoryBean) {
        mCategoryBean = categoryBean;
    }

    public CategoryBean getmCategoryBean() {
        return mCategoryBean;
    }

    public void setmCategoryBean(CategoryBean categoryBean) {
        mCategoryBean = categoryBean;
    }
}
