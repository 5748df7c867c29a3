/*
 * One-method callback, taking any arguments, that the dialogs run on a button click.
 */
package com.mivaro.base.login.dialog;

/**
 * 回调函数——带参版
 */

public interface DialogInterface {
    public void invoke(Object... args);

}
