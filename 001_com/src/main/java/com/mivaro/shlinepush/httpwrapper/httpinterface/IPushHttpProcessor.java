package com.mivaro.shlinepush.httpwrapper.httpinterface;

/**
 * Transport plugged in through PushHttpHelper.init. Its outcomes are reported through the given
 * ICallBack.
 */
public interface IPushHttpProcessor {
    /**
     * post 处理
     * @param url
     * @param body
     * @param callBack
     */
    void post(String url, String body, ICallBack callBack);
}
