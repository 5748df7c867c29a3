/*
 * Contract for logging out, with the result delivered through ICallBack.
 */
package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;

/**
 * 退出登录接口
 */

public interface ILogoutModel {
    void logout(ICallBack callBack);
}
