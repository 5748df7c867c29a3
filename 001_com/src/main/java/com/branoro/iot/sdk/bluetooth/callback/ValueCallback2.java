/*
 * Generic single-value callback that receives a result of type T.
 */
package com.branoro.iot.sdk.bluetooth.callback;

/**
 * @className: ValueCallback2
 */
public interface ValueCallback2<T> {
    void onValue(T value);
}
