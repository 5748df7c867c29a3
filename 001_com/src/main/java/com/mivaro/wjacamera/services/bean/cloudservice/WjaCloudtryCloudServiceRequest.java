/*
 * A request bean pairing a user id and a camera id with the list of WjaCloudtryCloudQueryProduct
 * entries to try. Being Serializable, it serializes the list's elements along with it.
 */
package com.mivaro.wjacamera.services.bean.cloudservice;

import java.io.Serializable;
import java.util.List;

/**
 * Asks for the free try of cloud storage: the user, the camera and the products tried.
 */
public class WjaCloudtryCloudServiceRequest implements Serializable {
    private String userId;
    private String mcId;
    /**
     * The list reference is kept as given, so later changes to that list show through this
     * request.
     */
    private List<WjaCloudtryCloudQueryProduct> productList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public List<WjaCloudtryCloudQueryProduct> getProductList() {
        return productList;
    }

    public void setProductList(List<WjaCloudtryCloudQueryProduct> productList) {
        this.productList = productList;
    }
}
