package com.galsania.avlib.listener;

/** Receives the value of one asynchronous operation, or its error code and message. */
public interface ValueCallBack<T> {
    void success(T value);

    void fail(long code, String msg);
}
