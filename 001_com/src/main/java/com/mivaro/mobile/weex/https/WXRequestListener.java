/*
 * Callbacks that each receive a WXHttpTask: one for error, one for success.
 */
package com.mivaro.mobile.weex.https;

/**
 * Description: http请求的回调接口 <br/>
 */
public interface WXRequestListener {
    void onError(WXHttpTask task);

    void onSuccess(WXHttpTask task);
}
