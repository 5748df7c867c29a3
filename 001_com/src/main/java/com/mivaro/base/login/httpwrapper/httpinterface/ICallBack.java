package com.mivaro.base.login.httpwrapper.httpinterface;

/** The answer of one sign-in request: the body text, a failure message, or no network. */
public interface ICallBack {
    void onSuccess(String result);

    void onFailed(String error);

    void noNetWork();
}
