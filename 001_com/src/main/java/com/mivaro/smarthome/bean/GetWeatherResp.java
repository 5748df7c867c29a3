package com.mivaro.smarthome.bean;

/** The server's answer to a weather query: code, desc and the weather of the home's city. */
public class GetWeatherResp {

    private String code;
    private String desc;
    private WeatherBean data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public WeatherBean getData() {
        return data;
    }
}
