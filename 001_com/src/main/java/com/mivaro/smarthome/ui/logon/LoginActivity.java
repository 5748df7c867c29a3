package com.mivaro.smarthome.ui.logon;

import com.mivaro.base.login.ui.activity.LoginManageActivity;

/** The sign-in screen under the name the older screens open it by. */
public class LoginActivity extends LoginManageActivity {
}
