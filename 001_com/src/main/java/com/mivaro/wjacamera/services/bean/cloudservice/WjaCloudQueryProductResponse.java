package com.mivaro.wjacamera.services.bean.cloudservice;

import java.io.Serializable;
import java.util.List;

/**
 * 查询指定已开通的的权限信息  的类
 */

public class WjaCloudQueryProductResponse implements Serializable{

    /**
     * code : 0
     * data : [{"effectiveProjects":{"001":[{"dateCount":"1","dateUnit":"1","label":"0","priceForm":"009","saveDays":"30","type":"001"},{"dateCount":"1","dateUnit":"3","label":"0","priceForm":"008","saveDays":"15","type":"001"},{"dateCount":"0","dateUnit":"5","label":"0","priceForm":"007","saveDays":"15","type":"001"},{"dateCount":"0","dateUnit":"5","label":"0","priceForm":"010","saveDays":"30","type":"001"}]},"productId":"0012","productName":"WJCSA-031","productType":1,"projects":[{"dateCount":"1","dateUnit":"1","label":"0","priceForm":"009","saveDays":"30","type":"001"},{"dateCount":"1","dateUnit":"3","label":"0","priceForm":"008","saveDays":"15","type":"001"},{"dateCount":"0","dateUnit":"5","label":"0","priceForm":"007","saveDays":"15","type":"001"},{"dateCount":"0","dateUnit":"5","label":"0","priceForm":"010","saveDays":"30","type":"001"}]}]
     * desc :
     * time : 1
     */

    private String code;// 0
    private String desc;// 描述
    private String time;// 1485420000
    private List<DataBeanQueryProduct> data;// 产品列表，字段见 DataBeanQueryProduct

    /**
     * code is kept as text, and the example shows "0".
     */
    public String getCode() {
        return code;
    }

    /**
     * Returns the list as stored, which is null when data was never set.
     */
    public List<DataBeanQueryProduct> getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getData.
     */
    public void setData(List<DataBeanQueryProduct> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
