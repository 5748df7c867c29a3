package com.mivaro.smarthome.bean.community;

import java.util.List;

/** The advertisement list answer: ret "0" and the advertisements. */
public class AdvList {

    private String ret;
    private List<Adv> data;

    public String getRet() {
        return ret;
    }

    public List<Adv> getData() {
        return data;
    }
}
