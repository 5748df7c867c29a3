/*
 * Reports the outcome of a key/value command, adding an error code on failure.
 */
package com.mivaro.base.hometabmodule.minipanel;

public interface CmdCallBack {
    /**
     * 成功回调
     */
    void success(String incomeKey, String incomeValue);

    /**
     * 失败回调
     */
    void fail(String incomeKey, String incomeValue, String errorCode);
}
