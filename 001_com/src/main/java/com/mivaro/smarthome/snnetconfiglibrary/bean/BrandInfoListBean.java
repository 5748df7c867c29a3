package com.mivaro.smarthome.snnetconfiglibrary.bean;

import java.io.Serializable;

/** One brand of a category: id, name and icon. */
public class BrandInfoListBean implements Serializable {
    private String brandId;
    private String brandName;
    private String iconUrl;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
