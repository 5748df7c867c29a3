package com.mivaro.smarthome.bean.community;

/**
 * The answer to a praise: code "0" is done.
 */
public class SendPraiseRes {

    private String code;

    public String getCode() {
        return code;
    }
}
