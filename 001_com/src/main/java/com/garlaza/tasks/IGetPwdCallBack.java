/*
 * Callback that reports either a retrieved password string or a failure without details.
 */
package com.garlaza.tasks;

public interface IGetPwdCallBack {
    void getPwdSuccess(String pwd);
    void getPwdFail();
}
