package com.mivaro.wjacamera.services.bean.cloudservice;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable response envelope holding code, desc and time as Strings plus a list of
 * DataBeanGetOrderNew orders. The list field is named data, but it is read and written through
 * getSrvList and setSrvList, and no getData accessor exists.
 */
public class WjaCloudOrderResponseNew implements Serializable {

    /**
     * code : PA00000
     * desc : 查询订单信息成功[queryOrder execute success]
     * data : [{"saveDays":"30","createTime":"1485420000000","monthFlag":"0","payChannel":"0","goodsNo":"S00002","rightsCategory":"2","rightsEndTime":"1550997592000"}]
     * time : 1544940925716
     */

    private String code;
    private String desc;
    private String time;
    /**
     * The field name data matches the key used in the example payload.
     */
    private List<DataBeanGetOrderNew> data;


    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the data list reference, which is null when it was never set.
     */
    public List<DataBeanGetOrderNew> getSrvList() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSrvList(List<DataBeanGetOrderNew> data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
