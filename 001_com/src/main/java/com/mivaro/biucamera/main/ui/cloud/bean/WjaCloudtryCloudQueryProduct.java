/*
 * Describes one product inside a cloud-service request: its id, name, int type and a single
 * DataBeanProjects entry. It is the element type of WjaCloudtryCloudServiceRequest's product list
 * and only stores values.
 */
package com.mivaro.biucamera.main.ui.cloud.bean;

import com.mivaro.biucamera.main.ui.setting.cloudservice.DataBeanProjects;

import java.io.Serializable;

public class WjaCloudtryCloudQueryProduct implements Serializable {

    private String productId;
    private String productName;
    private int productType;


    /**
     * Holds one entry, unlike the project list in DataBeanQueryProduct.
     */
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
