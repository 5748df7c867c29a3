/*
 * Callback pair for an automatic login: success with a tgt string, or fail.
 */
package com.mivaro.base.login;

public interface AutoLoginResultListener {
    void loginSuccess(String tgt);

    void fail();
}
