package com.mivaro.smarthome.config;

import com.mivaro.base.login.manage.Domain;
import com.mivaro.base.login.manage.LoginConfigManage;

/** The sign-in addresses and key of the current login environment, as the login module holds them. */
public class LoginUrls {

    /** The RSA public key that passwords are encrypted with. */
    public static String getKey() {
        return LoginConfigManage.getInstance().getEncryptPwdPubKey();
    }

    /** The member-info address behind the smart-home auth redirect. */
    public static StringBuilder getRedirectUrl() {
        return Domain.getRedirectUrl();
    }
}
