/*
 * Contract for username-and-password login, whose result comes back through the ICallBack argument
 * rather than a return value.
 */
package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;

/**
 * 用户名密码登录接口
 */

public interface IAccountPasswordModel {
    void accountPasswordLogin(boolean isRemember, String username, String psw, String vc, String slideVc, String service, String uuid, String iarVc, ICallBack callBack);
}
