// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// the ways a device is put on the network that its callers choose from.
package com.branoro.iot.sdk.config;

public enum ConfigType {
    /** through the device's own access point */
    TYPE_AP,
    /** the fast link broadcast */
    TYPE_MLC
}
