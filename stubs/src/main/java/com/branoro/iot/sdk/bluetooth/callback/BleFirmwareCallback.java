// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// the answer to a firmware command: whether the device took it.
package com.branoro.iot.sdk.bluetooth.callback;

public interface BleFirmwareCallback extends ValueCallback2<Boolean> {
}
