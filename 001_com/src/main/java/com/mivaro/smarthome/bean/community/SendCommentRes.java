package com.mivaro.smarthome.bean.community;

/**
 * The answer to a posted comment: code "0" is done, "4000" is refused with desc saying why.
 */
public class SendCommentRes {

    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
