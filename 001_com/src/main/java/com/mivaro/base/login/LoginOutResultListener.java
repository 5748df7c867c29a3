/*
 * Two callbacks with no arguments, one for each logout outcome.
 */
package com.mivaro.base.login;

public interface LoginOutResultListener {
    // 退出登录成功
    void success();

    // 退出登录失败
    void fail();
}
