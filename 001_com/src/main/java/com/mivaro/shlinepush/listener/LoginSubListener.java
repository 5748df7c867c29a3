/*
 * Callback for a logged-in subscription, reporting success or failure with a code string.
 */
package com.mivaro.shlinepush.listener;

/**
 * <p>登录订阅</p>
 */

public interface LoginSubListener {

    void subSuccess(String letter_code);

    void subFail(String letter_code);
}
