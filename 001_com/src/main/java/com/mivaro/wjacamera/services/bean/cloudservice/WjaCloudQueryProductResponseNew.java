/*
 * Serializable envelope whose data list of DataBeanProjectsNew supplies the price items that
 * CloudServiceTypeAdapter renders. code, desc and time are Strings. In the example payload,
 * originPrice and price are JSON numbers, while the bean declares them as Strings.
 */
package com.mivaro.wjacamera.services.bean.cloudservice;

import java.io.Serializable;
import java.util.List;

/**
 * 查询指定已开通的的权限信息  的类
 */

public class WjaCloudQueryProductResponseNew implements Serializable {


    /**
     * code : PA00000
     * desc : 新服务计费生效产品列表[queryServiceProductList execute success]
     * time : 1544516991552
     * data : [{"rightsName":"45天视频回看","rightsNo":"rightsNo1","originPriceFlag":"1","priceLabel":"立省20元","originPrice":666.6,"price":888.6,"goodsNo":"S00001"},{"rightsName":"90天视频回看","rightsNo":"rightsNo1","originPriceFlag":"1","priceLabel":"立省40元","originPrice":1777.6,"price":2222.2,"goodsNo":"S00002"}]
     */

    private String code;
    private String desc;
    private String time;
    private List<DataBeanProjectsNew> data;

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list reference. Passing it to CloudServiceTypeAdapter shares it, so
     * selection flags set by taps are visible here too.
     */
    public List<DataBeanProjectsNew> getData() {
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

    public void setData(List<DataBeanProjectsNew> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
