package com.mivaro.mobile.weex.https;

/**
 * One request for a Weex page's bundle: the address, who is told of the result, and the answer once
 * WXHttpManager has fetched it.
 */
public class WXHttpTask {
    public String url;
    public WXRequestListener requestListener;
    public WXHttpResponse response;
}
