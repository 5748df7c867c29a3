/*
 * A serializable product bean with an id, a name, a type and one DataBeanProjects value, all
 * stored and returned without checks. Lists of it make up the product list of
 * WjaCloudtryCloudServiceRequest.
 */
package com.mivaro.wjacamera.services.bean.cloudservice;

import java.io.Serializable;

/**
 * A cloud-storage product offered for a free try: id, name, type and its project.
 */
public class WjaCloudtryCloudQueryProduct implements Serializable {
    private String productId;
    private String productName;
    /**
     * An int type code; an unset value reads 0.
     */
    private int productType;
    /**
     * A single value despite the plural name, not a list.
     */
    private DataBeanProjects projects;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public DataBeanProjects getProjects() {
        return projects;
    }

    public void setProjects(DataBeanProjects projects) {
        this.projects = projects;
    }
}
