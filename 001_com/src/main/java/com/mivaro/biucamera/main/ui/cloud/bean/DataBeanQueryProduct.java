/*
 * Describes one product from the product query: its id, name and int type, a flat list of its
 * projects, and a map from string keys to project lists. It is the element type of
 * WjaCloudQueryProductResponse's data list and holds values only, with no checks.
 */
package com.mivaro.biucamera.main.ui.cloud.bean;

import com.mivaro.biucamera.main.ui.setting.cloudservice.DataBeanProjects;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DataBeanQueryProduct implements Serializable {

    /**
     * Each key maps to its own list; a missing key yields null from HashMap.get.
     */
    private HashMap<String, List<DataBeanProjects>> effectiveProjects;


    private String productId;


    private String productName;


    /**
     * An unset type reads as 0.
     */
    private int productType;


    private List<DataBeanProjects> projects;

    public HashMap<String, List<DataBeanProjects>> getEffectiveProjects() {
        return effectiveProjects;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductType() {
        return productType;
    }

    public List<DataBeanProjects> getProjects() {
        return projects;
    }

    public void setEffectiveProjects(HashMap<String, List<DataBeanProjects>> effectiveProjects) {
        this.effectiveProjects = effectiveProjects;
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

    public void setProjects(List<DataBeanProjects> projects) {
        this.projects = projects;
    }
}
