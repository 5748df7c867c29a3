// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// one step of a device config as the progress callback reports it, under the shrunk names its
// callers use: a() the step's number, b() its name, c() the number of steps.
package com.branoro.iot.sdk.config;

public class DeviceConfigStep {
    private final int step;
    private final String name;
    private final int total;

    public DeviceConfigStep(int step, String name, int total) {
        this.step = step;
        this.name = name;
        this.total = total;
    }

    public int a() {
        return step;
    }

    public String b() {
        return name;
    }

    public int c() {
        return total;
    }
}
