/*
 * Wraps one list of recommended recipe beans; the list starts empty, not null, though the setter
 * can replace it with null or another list.
 */
package com.mivaro.smarthome.bean;

import java.util.ArrayList;

public class RecommendRecipeListBean {
    private ArrayList<RecommendRecipeBean> common_getRecommendCollectList = new ArrayList<RecommendRecipeBean>();

    public ArrayList<RecommendRecipeBean> getCommon_getRecommendCollectList() {
        return common_getRecommendCollectList;
    }

    public void setCommon_getRecommendCollectList(ArrayList<RecommendRecipeBean> common_getRecommendCollectList) {
        this.common_getRecommendCollectList = common_getRecommendCollectList;
    }
}
