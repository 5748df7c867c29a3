/*
 * Abstract listener for the outcome of enabling notifications and for each changed value received
 * afterwards.
 */
package com.mivaro.snblemodule.callback;

import com.mivaro.snblemodule.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
