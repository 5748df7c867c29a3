/*
 * Plain holder for a weather response: a code, a description, a time string and the WeatherBean
 * payload, all set and read through accessors.
 */
package com.mivaro.smarthome.rnlib.bean;

public class GetWeatherResp {

    private String code;
    private String desc;
    private WeatherBean data;
    private String time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public WeatherBean getData() {
        return data;
    }

    public void setData(WeatherBean data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
