package com.mivaro.base.login.ui;

/**
 * Callback for the two outcomes of a dialog: commit or cancel.
 */
public interface DialogCallBack {

    void onCommit();

    void onCancel();
}
