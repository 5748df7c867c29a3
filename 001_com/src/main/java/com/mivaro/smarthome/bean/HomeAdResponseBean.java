package com.mivaro.smarthome.bean;

import java.util.List;

/** The server's reply to an advert query: the adverts of the asked position. */
public class HomeAdResponseBean {

    private String code;
    private String desc;
    private List<HomeAdBean> data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<HomeAdBean> getData() {
        return data;
    }
}
