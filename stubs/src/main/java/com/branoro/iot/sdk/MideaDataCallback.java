// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// a callback with one result or an error.
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.entity.MideaErrorMessage;

public interface MideaDataCallback<T> {
    void onComplete(T result);

    void onError(MideaErrorMessage error);
}
