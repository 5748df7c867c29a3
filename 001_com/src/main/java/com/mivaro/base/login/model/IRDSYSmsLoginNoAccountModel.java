/*
 * Contract for SMS login without an existing account, keyed only by an SMS token.
 */
package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;

/**
 * 短信登录无账号接口
 */

public interface IRDSYSmsLoginNoAccountModel {
    void noAccountRDSYSmsLogin(String smsToken, ICallBack callBack);
}
