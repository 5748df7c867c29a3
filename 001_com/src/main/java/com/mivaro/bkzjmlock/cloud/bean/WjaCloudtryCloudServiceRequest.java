/*
 * Groups a userId and mcId with a list of WjaCloudtryCloudQueryProduct entries into one
 * Serializable object. The list is stored and returned as given, with no copying, and it starts
 * null until setProductList runs.
 */
package com.mivaro.bkzjmlock.cloud.bean;

import java.io.Serializable;
import java.util.List;

public class WjaCloudtryCloudServiceRequest implements Serializable {

    private String userId;
    private String mcId;
    private List<WjaCloudtryCloudQueryProduct> productList;

    public String getMcId() {
        return mcId;
    }

    public List<WjaCloudtryCloudQueryProduct> getProductList() {
        return productList;
    }

    public String getUserId() {
        return userId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public void setProductList(List<WjaCloudtryCloudQueryProduct> productList) {
        this.productList = productList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
