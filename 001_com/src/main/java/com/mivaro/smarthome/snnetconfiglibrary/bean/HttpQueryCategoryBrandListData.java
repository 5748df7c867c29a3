/*
 * One category in the brand list response: its id, its name and the brands under it. It is
 * Serializable without a serialVersionUID, so the stream id derives from the class shape and
 * changes when fields change; serializing also needs BrandInfoListBean and the list to be
 * serializable.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean;

import java.io.Serializable;
import java.util.List;

public class HttpQueryCategoryBrandListData implements Serializable {
    private List<BrandInfoListBean> brandInfoList;
    private String categoryId;
    private String categoryName;

    public List<BrandInfoListBean> getBrandInfoList() {
        return brandInfoList;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setBrandInfoList(List<BrandInfoListBean> brandInfoList) {
        this.brandInfoList = brandInfoList;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
