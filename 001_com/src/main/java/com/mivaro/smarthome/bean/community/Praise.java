package com.mivaro.smarthome.bean.community;

/**
 * The answer PraiseHandler parses; ret is the server's result, which the handler does not check.
 */
public class Praise {

    private String ret;

    public String getRet() {
        return ret;
    }
}
