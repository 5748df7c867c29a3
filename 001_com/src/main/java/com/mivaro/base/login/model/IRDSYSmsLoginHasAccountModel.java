/*
 * Contract for SMS login of an existing account, taking the phone number, SMS code and ticket.
 */
package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;

/**
 * 短信登录接口
 */

public interface IRDSYSmsLoginHasAccountModel {
    void hasAccountRDSYSmsLogin(String phoneNum, String vc, String ticket, ICallBack callBack);
}
