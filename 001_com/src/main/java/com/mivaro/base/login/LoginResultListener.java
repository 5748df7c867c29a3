/*
 * Callback that receives the Activity and the tgt string on login, plus a separate signal when
 * login finishes.
 */
package com.mivaro.base.login;

import android.app.Activity;

public interface LoginResultListener {

    void LoginResult(Activity activity, String tgt);

    void finishLogin();
}
