/*
 * Holds one card-list response split into two lists: cards the user defined (customize) and
 * suggested cards (recommend). Nothing here fills them in, so either list may be null.
 */
package com.mivaro.smarthome.biucard.BiuCardList.bean;

import java.util.List;

public class CustomizeAndRecommendBean {

    /**
     * 自定义卡片
     */
    public List<CustomizeCardBean> customize;
    /**
     * 推荐卡片
     */
    public List<RecommendCardBean> recommend;

    public List<CustomizeCardBean> getCustomize() {
        return customize;
    }

    public List<RecommendCardBean> getRecommend() {
        return recommend;
    }

    public void setCustomize(List<CustomizeCardBean> customize) {
        this.customize = customize;
    }

    public void setRecommend(List<RecommendCardBean> recommend) {
        this.recommend = recommend;
    }
}
