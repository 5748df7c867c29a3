/*
 * Reports a password lookup: success passes the string, failure carries nothing.
 */
package com.garlaza.callback;

public interface IGetCameraConnectPwdCallBack {
    void onGetPwdSuccess(String pwd);
    void onGetPwdFail();
}
