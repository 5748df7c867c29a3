// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// the body of the LAN scan request: the stand-in sends an empty one.
package com.branoro.iot.sdk.local.broadcast;

public class PayloadBuilder {
    public byte[] build() {
        return new byte[0];
    }
}
