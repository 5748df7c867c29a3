/*
 * Callback for push-connection initialization: success, failure with code and message, or
 * line-only success.
 */
package com.mivaro.shlinepush.listener;

/**
 * 系统连接初始化监听
 */
public interface ShPushInitListener {
    void initSuccess(String successMsg);

    void initFail(int errorCode ,String errorCodeMsg);

    void initOnlyLineSuccess(String successMsg);
}
