package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;

/** Sign-in by the shopping app's authorisation code. */
public interface IFastLoginModel {
    void fastLogin(String service, String code, String sign, ICallBack callBack);
}
