package com.mivaro.wjacamera.helper;

import okhttp3.Callback;

/**
 * Implementations take no URL argument, so the request target must be set on the object before any
 * of these are called.
 */
public abstract class WjaOkHttp3FacadeBase {
    /**
     * get请求
     *
     * @param callback 回调
     */
    abstract public void getWithoutParse(Callback callback);

    /**
     * post请求
     *
     * @param callback 回调
     */
    abstract public void post(Callback callback);

    /**
     * 以json String类型发送post请求
     *
     * @param json     类型
     * @param callback 回调
     */
    public abstract void postJson(String json, Callback callback);
}
