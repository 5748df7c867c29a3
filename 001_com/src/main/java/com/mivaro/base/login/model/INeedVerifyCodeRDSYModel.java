/*
 * Contract for the SMS-login pre-check of a phone number, answering through ICallBack.
 */
package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;

/**
 * 短信登录验证码预检接口
 */

public interface INeedVerifyCodeRDSYModel {
    void getNeedVerifyCode(String phoneNum, ICallBack callBack);
}
