/*
 * A BaseResBean reply whose data field is the address page URL as a string.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean.video;

import com.mivaro.smarthome.sntvmodule.model.bean.resBean.BaseResBean;

/**
 * 地址页面的 url
 */
public class TvAddressUrlRes extends BaseResBean {

    private String data;

    public String getData() {
        return data;
    }
}
