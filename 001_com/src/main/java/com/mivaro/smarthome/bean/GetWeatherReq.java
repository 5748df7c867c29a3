package com.mivaro.smarthome.bean;

/**
 * The weather query's body: the city (key) and the kind of query (type).
 */
public class GetWeatherReq {

    private String key;
    private String type;

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }
}
