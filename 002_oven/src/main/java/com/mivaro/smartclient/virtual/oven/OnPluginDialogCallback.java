/*
 * Reports a dialog's cancel or confirm, tagged with an integer dialog type.
 */
package com.mivaro.smartclient.virtual.oven;

public interface OnPluginDialogCallback {

    public void onCancel(int type);

    public void onSure(int type, String result);
}
