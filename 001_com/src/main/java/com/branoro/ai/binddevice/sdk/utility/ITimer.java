/*
 * Contract for a timer started for a tick count and interval, then stopped.
 */
package com.branoro.ai.binddevice.sdk.utility;

public abstract interface ITimer {
    public abstract void start(int times, int interval,
            boolean immediate);

    public abstract void stop();
}
