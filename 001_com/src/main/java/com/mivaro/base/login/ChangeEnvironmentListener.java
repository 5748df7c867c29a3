/*
 * Callback that receives the new LoginEnv whenever an environment change is reported.
 */
package com.mivaro.base.login;

import com.mivaro.base.login.manage.LoginEnv;

public interface ChangeEnvironmentListener {
    void environmentChanged(LoginEnv env);
}
