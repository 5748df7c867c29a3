package com.mivaro.deviceconfignetwork.configuremode.wja.service;

import com.mivaro.deviceconfignetwork.configuremode.wja.base.BaseWjaCameraChain;

/**
 * First step of the Wja camera configuration: takes the phone's Wi-Fi name and password
 * (ssid, password, model id) and passes them on with an empty token and the model id.
 */
public class GetWjaTokenChain extends BaseWjaCameraChain {

    public GetWjaTokenChain(OnWjaLinkListener listener) {
        super(listener);
    }

    @Override
    public void process(String... param) {
        String ssid = param != null && param.length > 2 ? param[0] : "";
        String password = param != null && param.length > 2 ? param[1] : "";
        setLinkResult("", null, null);
        next(ssid, password, "", param != null && param.length > 2 ? param[2] : "");
    }
}
