/*
 * Callback contract that reports a login outcome as one of three int codes: success, fail or
 * cancel.
 */
package com.mivaro.smarthome.ui.logon;

public interface LoginListener {

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 2;
    public static final int RESULT_CANCEL = 3;

    public void onLoginResult(int result);

}
