/*
 * Placeholder row shown when there is nothing to list; it looks up no child views, and binding
 * leaves the row unchanged.
 */
package com.mivaro.smarthome.topicmodule.adapter;

import android.view.View;

import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;

/**
 * @ClassName RecycleViewHolderNoData
 * @Description 无数据占位类型
 */

public class RecycleViewHolderNoData extends MyRecycleViewHolderBase {

    private String categoryId;

    public RecycleViewHolderNoData(View itemView,String categoryId) {
        super(itemView,categoryId);
        this.categoryId = categoryId;

    }

    /**
     * Ignores the bean, even when it is null.
     */
    @Override
    public void bindHolder(TopicItemBean topicBean) {
        // 无操作
    }
}
