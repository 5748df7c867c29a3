package com.mivaro.smarthome.usermodule.task;

/**
 * describe:ACTION常量
 **/
public interface IRequestAction {

    /**
     * 是否需要验证码
     */
    String ISNEEDVERIFY_PASSPORT = "needVerifyCode";

}
