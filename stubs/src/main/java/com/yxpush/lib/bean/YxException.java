package com.yxpush.lib.bean;

/** Stands in for the Yunxin push SDK's YxException. */
public class YxException extends Exception {
    public YxException(String message) {
        super(message);
    }
}
