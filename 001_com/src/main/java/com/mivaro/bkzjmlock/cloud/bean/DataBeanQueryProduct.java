/*
 * Serializable holder for one product: its name, id and integer type, a plain list of
 * DataBeanProjects, and a map from string keys to further lists of them. Getters hand back the
 * stored map and list themselves, so edits made through them change this object.
 */
package com.mivaro.bkzjmlock.cloud.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DataBeanQueryProduct implements Serializable {

    private String productName;
    private String productId;
    private int productType;
    /**
     * Declared as HashMap rather than Map, which keeps the field type Serializable; the lists
     * inside still need serializable implementations for the whole object to serialize.
     */
    private HashMap<String, List<DataBeanProjects>> effectiveProjects;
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
