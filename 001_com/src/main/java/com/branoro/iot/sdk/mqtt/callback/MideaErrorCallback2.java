/*
 * Callback that receives a MideaErrorMessage when an operation fails.
 */
package com.branoro.iot.sdk.mqtt.callback;

import com.branoro.iot.sdk.entity.MideaErrorMessage;

public interface MideaErrorCallback2 {
    public abstract void onError(MideaErrorMessage error);
}
