package com.mivaro.smarthome.snnetconfiglibrary.bean;

/** A device's answer to the 53iq LAN search: code "0" is valid, data its model, environment and ids. */
public class Device53iqResp {
    private String code;
    private Data53IqBean data;

    public String getCode() {
        return code;
    }

    public Data53IqBean getData() {
        return data;
    }
}
