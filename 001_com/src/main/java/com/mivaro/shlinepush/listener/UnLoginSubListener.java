/*
 * Callback for subscribing without login, reporting success or failure with a code string.
 */
package com.mivaro.shlinepush.listener;

/**
 * 未登录情况下订阅
 */

public interface UnLoginSubListener {
    void subSuccess(String letter_code);

    void subFail(String letter_code);
}
