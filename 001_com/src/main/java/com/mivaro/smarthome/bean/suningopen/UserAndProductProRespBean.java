package com.mivaro.smarthome.bean.suningopen;

import java.util.List;

/** The answer to the user's products query: code "0" and each product's panel and model data. */
public class UserAndProductProRespBean {

    private String code;
    private List<ProductProRespDataBean> data;

    public String getCode() {
        return code;
    }

    public List<ProductProRespDataBean> getData() {
        return data;
    }
}
