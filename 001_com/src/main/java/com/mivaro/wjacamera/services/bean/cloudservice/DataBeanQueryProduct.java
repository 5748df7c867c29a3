/*
 * Serializable product record returned by a product query. It carries identity fields plus two
 * collections of DataBeanProjects service options: a flat projects list and effectiveProjects, a
 * map from a type key to a list. In the example payload, the map's only key equals the type field
 * of each listed option, and its list holds the same four entries as projects. Accessors store and
 * return references only, with no copying.
 */
package com.mivaro.wjacamera.services.bean.cloudservice;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 查询指定已开通的的权限  的数据类
 */
public class DataBeanQueryProduct implements Serializable{

    /**
     * effectiveProjects : {"001":[{"dateCount":"1","dateUnit":"1","label":"0","priceForm":"009","saveDays":"30","type":"001"},{"dateCount":"1","dateUnit":"3","label":"0","priceForm":"008","saveDays":"15","type":"001"},{"dateCount":"0","dateUnit":"5","label":"0","priceForm":"007","saveDays":"15","type":"001"},{"dateCount":"0","dateUnit":"5","label":"0","priceForm":"010","saveDays":"30","type":"001"}]}
     * productId : 0012
     * productName : WJCSA-031
     * productType : 1
     * projects : [{"dateCount":"1","dateUnit":"1","label":"0","priceForm":"009","saveDays":"30","type":"001"},{"dateCount":"1","dateUnit":"3","label":"0","priceForm":"008","saveDays":"15","type":"001"},{"dateCount":"0","dateUnit":"5","label":"0","priceForm":"007","saveDays":"15","type":"001"},{"dateCount":"0","dateUnit":"5","label":"0","priceForm":"010","saveDays":"30","type":"001"}]
     */

    private HashMap<String, List<DataBeanProjects>> effectiveProjects;//有效的权力
    private String productId;//产品id
    private String productName;//WJCSA-031
    /**
     * productType is an int, so it reads 0 when it was never set.
     */
    private int productType; //产品类型
    private List<DataBeanProjects> projects;

    /**
     * Returns the map itself, so changes made through it change this object.
     */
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

    /**
     * Returns the stored list reference, which is null when projects was never set.
     */
    public List<DataBeanProjects> getProjects() {
        return projects;
    }

    /**
     * The parameter is declared as HashMap rather than Map, so callers must pass a HashMap.
     */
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
