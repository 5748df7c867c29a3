// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// what registers with BleManager (an Observable) for its models.
package com.branoro.iot.sdk.bluetooth.obsever;

import java.util.Observer;

public abstract class BaseObserver implements Observer {
}
