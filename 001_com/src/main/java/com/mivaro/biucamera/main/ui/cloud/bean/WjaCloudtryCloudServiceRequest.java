/*
 * Bundles a cloud-service request: an mcId string, a user id and a list of
 * WjaCloudtryCloudQueryProduct entries, stored as given with plain accessors and no checks.
 */
package com.mivaro.biucamera.main.ui.cloud.bean;

import java.io.Serializable;
import java.util.List;

public class WjaCloudtryCloudServiceRequest implements Serializable {

    private String mcId;

    private List<WjaCloudtryCloudQueryProduct> productList;


    private String userId;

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
