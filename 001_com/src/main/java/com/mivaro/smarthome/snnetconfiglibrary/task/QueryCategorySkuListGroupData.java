/*
 * One brand group in the category SKU list response, holding the brand id, the brand name and that
 * brand's SKU entries. It is the element type of HttpQueryCategoryBrandSkuListBean's data list. It
 * has plain accessors only, and each field is null until set.
 */
package com.mivaro.smarthome.snnetconfiglibrary.task;

import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryCategorySkuListData;

import java.util.List;

public class QueryCategorySkuListGroupData {
    private String brandId;
    private String brandName;
    private List<QueryCategorySkuListData> skuInfoList;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public List<QueryCategorySkuListData> getSkuInfoList() {
        return skuInfoList;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setSkuInfoList(List<QueryCategorySkuListData> skuInfoList) {
        this.skuInfoList = skuInfoList;
    }

}
