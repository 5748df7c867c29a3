package com.mivaro.smarthome.kitchenmodule.model.bean;

import java.util.List;

/** The kitchen channel's banner reply: a code ("0" for success) and the banners, each a picture and the page it opens. */
public class BannerBean {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String imageUrl;
        private String href;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getHref() {
            return href;
        }
    }
}
