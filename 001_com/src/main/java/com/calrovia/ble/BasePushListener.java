package com.calrovia.ble;

/**
 * Result of a message the SDK pushes to a device.
 */
public abstract class BasePushListener {

    public abstract void onFailure(int errorCode);

    public abstract void onSuccess(String message);
}
