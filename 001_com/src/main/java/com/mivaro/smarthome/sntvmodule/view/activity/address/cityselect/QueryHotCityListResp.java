/*
 * Holds a response with a code, a description, a time string and a CityListDataBean payload. These
 * are exposed through plain getters and setters with no validation or defaults, so each field
 * stays null until it is set.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.address.cityselect;

public class QueryHotCityListResp {
    
    private String code;
    private CityListDataBean data;
    private String desc;
    private String time;
    
    public String getCode() {
        return code;
    }
    
    public CityListDataBean getData() {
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
    
    public void setData(CityListDataBean data) {
        this.data = data;
    }
    
    public void setDesc(String desc) {
        this.desc = desc;
    }
    
    public void setTime(String time) {
        this.time = time;
    }
}
