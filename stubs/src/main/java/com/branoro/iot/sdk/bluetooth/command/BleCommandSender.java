// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// sends firmware commands to a device; the screens here never set one.
package com.branoro.iot.sdk.bluetooth.command;

public interface BleCommandSender {
}
