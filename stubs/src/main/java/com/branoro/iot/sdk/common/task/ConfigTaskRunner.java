// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// runs one task on a thread of its own and hands its result (or its failure) to the callback,
// which may be null.
package com.branoro.iot.sdk.common.task;

import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.entity.MideaErrorMessage;

public class ConfigTaskRunner<T> {
    private final CancelableCallable task;

    public ConfigTaskRunner(CancelableCallable task) {
        this.task = task;
    }

    @SuppressWarnings("unchecked")
    public void start(final MideaDataCallback<T> callback) {
        Thread t = new Thread(() -> {
            try {
                T result = (T) task.call();
                if (callback != null) {
                    callback.onComplete(result);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(new MideaErrorMessage(-1, String.valueOf(e.getMessage())));
                }
            }
        }, "ConfigTaskRunner");
        t.setDaemon(true);
        t.start();
    }

    public void cancel() {
        task.cancel();
    }
}
