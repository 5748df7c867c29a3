package com.taobao.weex.common;

/** Stand-in for the Weex SDK's registration error (Weex runtime, served by no registry). */
public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
