// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// a data callback that also hears each step on the way.
package com.branoro.iot.sdk;

public interface MideaProgressCallback<T, P> extends MideaDataCallback<T> {
    void onProgressUpdate(P progress);
}
