package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;

/** Whether a verification code must be shown before a password login. */
public interface INeedVerifyCodeModel {
    void getNeedVerifyCode(String phone, ICallBack callBack);
}
