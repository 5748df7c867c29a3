package com.mivaro.smarthome.bean.community;

/**
 * The answer to a comment sent from a draft: ret "0" is done, else msg says why.
 */
public class SendComment {

    private String ret;
    private String msg;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
