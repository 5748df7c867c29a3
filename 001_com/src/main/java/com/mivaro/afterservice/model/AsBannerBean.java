/*
 * Carries the banner list of an after-sale answer: the status comes from AsBaseDataBean, and the
 * banners are held in data, which is null until set.
 */
package com.mivaro.afterservice.model;

import java.util.List;

/**
 * The after-sale banners.
 */
public class AsBannerBean extends AsBaseDataBean {

    private static final long serialVersionUID = 1L;
    private List<BannerBean> data;

    public List<BannerBean> getData() {
        return data;
    }

    public void setData(List<BannerBean> data) {
        this.data = data;
    }
}
