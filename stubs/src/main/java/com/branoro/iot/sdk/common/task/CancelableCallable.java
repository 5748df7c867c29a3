// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// a task the SDK runs on its own thread and can cancel.
package com.branoro.iot.sdk.common.task;

import java.util.concurrent.Callable;

public interface CancelableCallable extends Callable<Object> {
    void cancel();
}
