/*
 * Declares the account operations a client can call: reading the version and the client or user
 * id, setting the client id, and account actions such as loading, login, registration, password
 * change and reset, verification codes, unbinding and logout. Every action method returns void and
 * takes an IAccountListener, so the caller learns the outcome only through that listener.
 */
package com.galdarix.uhome.uAccount.service;

import android.content.Context;

import com.galdarix.uhome.uAccount.api.interfaces.IAccountListener;

public interface AccountApi {

    String getVersion();
    String getClientId(Context context);
    void setClientId(String clientId);
    String getUserId(Context context);

    void loadAccount(Context context, IAccountListener listener);
    void refreshAccount(Context context, IAccountListener listener);

    void checkAccount(Context context,String account,IAccountListener listener);
    void login(Context context,String account,String password,IAccountListener listener);
    void register(Context context,String name, String pwd, String verifyCode, IAccountListener listener);
    void changePassword(Context context, String pwd, String newPwd, IAccountListener listener);
    void sendVerifyCode(Context context, String account, IAccountListener listener);
    void resetPassword(Context context, String account, String pwd, String verifyCode, IAccountListener listener);
    void unbindAccount(Context context, String account, IAccountListener listener);
    void verifyCode(Context context, String account, String verifyCode, IAccountListener listener);
    void logout(Context context, String account, String pwd, IAccountListener listener);

}
