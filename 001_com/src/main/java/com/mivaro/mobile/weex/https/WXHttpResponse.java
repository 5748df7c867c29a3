package com.mivaro.mobile.weex.https;

/**
 * The answer to a WXHttpTask: the HTTP status and the body's bytes.
 */
public class WXHttpResponse {
    public int code;
    public byte[] data;
}
