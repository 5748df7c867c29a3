/*
 * Serializable product entry that holds one DataBeanProjects object, rather than the list and map
 * that DataBeanQueryProduct holds. WjaCloudtryCloudServiceRequest carries a list of these.
 */
package com.mivaro.bkzjmlock.cloud.bean;

import java.io.Serializable;

public class WjaCloudtryCloudQueryProduct implements Serializable {

    private String productName;
    private String productId;
    /**
     * productType is a primitive int, so an unset value reads as 0 rather than null.
     */
    private int productType;
    private DataBeanProjects projects;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductType() {
        return productType;
    }

    public DataBeanProjects getProjects() {
        return projects;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setProjects(DataBeanProjects projects) {
        this.projects = projects;
    }
}
